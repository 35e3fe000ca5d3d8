/*
 * Builds a Swing window for operating a device through an EpsonPLQ22 object. Each button calls one
 * device method and shows the returned string in a single status label. The constructor builds the
 * components first, then hides the image-printing controls when the JVM's os.arch lacks "64", and
 * shows the device object's version text. All handlers share one EpsonPLQ22 instance, and the
 * passbook scan handler also reads and resets that instance's intcount field. Image printing takes
 * its line count from a text field that accepts only typed digits, and main opens the frame on the
 * event queue after choosing a look and feel.
 */
package in.co.jalmelin;

import epson.plq20.ScanParam;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.WindowConstants;

public class EpsonFrame extends JFrame {

    /**
     * Device object shared by every button handler; each call returns the text shown in lblStatus,
     * and its intcount field is read and reset by the passbook scan handler.
     */
    EpsonPLQ22 objEpsonPLQ22 = new EpsonPLQ22();
    ScanParam objScanParam = new ScanParam();

    public EpsonFrame() {
        // Must run before any statement below that touches a component, because the component
        // fields stay null until initComponents assigns them.
        initComponents();
        ArrayList<Integer> numbers = new ArrayList<Integer>();
        numbers.add(5);
        numbers.add(9);
        numbers.add(8);
        numbers.add(1);
        Consumer<Integer> printNumber = (n) -> {
            System.out.println(n);
        };
        numbers.forEach(printNumber);

        objEpsonPLQ22 = new EpsonPLQ22();
        objScanParam = new ScanParam();

        //Printimage visible only in 64bit
        String strOsArch = System.getProperty("os.arch");
        // os.arch describes the running JVM, not the machine: "amd64" or "aarch64" keep the image
        // controls visible, while "x86" hides the button, the line-count field and its label
        // together.
        if (!strOsArch.contains("64")) {
            btnPrintImage.setVisible(false);
            txtNoOfLines.setVisible(false);
            lblNoOfLines.setVisible(false);
        }
        // Reads strversion from the instance assigned in this constructor, replacing the "version"
        // placeholder set in initComponents.
        lblVersion.setText(objEpsonPLQ22.strversion);
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        lblStatus = new JLabel();
        btnPrinterStatus = new JButton();
        btnPaperLoad = new JButton();
        btnPaperEject = new JButton();
        btnScanBarcode = new JButton();
        btnScanPassbook = new JButton();
        btnReset = new JButton();
        btnPrintImage = new JButton();
        btnPaperStatus = new JButton();
        btnPrint = new JButton();
        lblNoOfLines = new JLabel();
        txtNoOfLines = new JTextField();
        lblVersion = new JLabel();

        // Closing the window ends the whole JVM, not just this frame.
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        setTitle("PLQ22");

        // If "Ubuntu" is not installed, Java substitutes a default font.
        lblStatus.setFont(new Font("Ubuntu", Font.BOLD, 18)); // NOI18N
        lblStatus.setHorizontalAlignment(SwingConstants.CENTER);
        // A thin black border outlines the status label, so the area stays visible even when its
        // text is empty.
        lblStatus.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        lblStatus.setHorizontalTextPosition(SwingConstants.CENTER);

        btnPrinterStatus.setFont(new Font("Ubuntu", Font.PLAIN, 18)); // NOI18N
        btnPrinterStatus.setText("Printer Status");
        // The layout below fixes this button at 203 wide and 68 tall by passing PREFERRED_SIZE as
        // its minimum and maximum, so this 80 by 40 preferred size does not decide its shown size.
        btnPrinterStatus.setPreferredSize(new Dimension(80, 40));
        // Each listener only forwards the event to a private handler, so the device logic stays in
        // the handler methods further down.
        btnPrinterStatus.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnPrinterStatusActionPerformed(evt);
            }
        });

        btnPaperLoad.setFont(new Font("Ubuntu", Font.PLAIN, 18)); // NOI18N
        btnPaperLoad.setText("Paper Load");
        btnPaperLoad.setPreferredSize(new Dimension(80, 40));
        btnPaperLoad.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnPaperLoadActionPerformed(evt);
            }
        });

        btnPaperEject.setFont(new Font("Ubuntu", Font.PLAIN, 18)); // NOI18N
        btnPaperEject.setText("Paper Eject");
        btnPaperEject.setPreferredSize(new Dimension(80, 40));
        btnPaperEject.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnPaperEjectActionPerformed(evt);
            }
        });

        btnScanBarcode.setFont(new Font("Ubuntu", Font.PLAIN, 18)); // NOI18N
        btnScanBarcode.setText("Scan Barcode");
        btnScanBarcode.setPreferredSize(new Dimension(80, 40));
        btnScanBarcode.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnScanBarcodeActionPerformed(evt);
            }
        });

        btnScanPassbook.setFont(new Font("Ubuntu", Font.PLAIN, 18)); // NOI18N
        btnScanPassbook.setText("Scan Passbook");
        btnScanPassbook.setPreferredSize(new Dimension(80, 40));
        btnScanPassbook.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnScanPassbookActionPerformed(evt);
            }
        });

        btnReset.setFont(new Font("Ubuntu", Font.PLAIN, 18)); // NOI18N
        btnReset.setText("Reset");
        btnReset.setPreferredSize(new Dimension(80, 40));
        btnReset.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnResetActionPerformed(evt);
            }
        });

        btnPrintImage.setFont(new Font("Ubuntu", Font.PLAIN, 18)); // NOI18N
        btnPrintImage.setText("Print Image");
        btnPrintImage.setPreferredSize(new Dimension(80, 40));
        btnPrintImage.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnPrintImageActionPerformed(evt);
            }
        });

        btnPaperStatus.setFont(new Font("Ubuntu", Font.PLAIN, 18)); // NOI18N
        btnPaperStatus.setText("Paper Status");
        btnPaperStatus.setPreferredSize(new Dimension(80, 40));
        btnPaperStatus.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnPaperStatusActionPerformed(evt);
            }
        });

        btnPrint.setFont(new Font("Ubuntu", Font.PLAIN, 18)); // NOI18N
        btnPrint.setText("Print");
        btnPrint.setPreferredSize(new Dimension(80, 40));
        btnPrint.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnPrintActionPerformed(evt);
            }
        });

        lblNoOfLines.setHorizontalAlignment(SwingConstants.TRAILING);
        lblNoOfLines.setText("Number of lines :");
        lblNoOfLines.setPreferredSize(new Dimension(80, 40));

        txtNoOfLines.setPreferredSize(new Dimension(80, 40));
        // keyTyped runs before the typed character reaches the field, so consuming the event in
        // txtNoOfLinesKeyTyped stops that character from being inserted.
        txtNoOfLines.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                txtNoOfLinesKeyTyped(evt);
            }
        });

        lblVersion.setHorizontalAlignment(SwingConstants.CENTER);
        lblVersion.setText("version");
        lblVersion.setToolTipText("");

        // GroupLayout needs the same component in both a horizontal and a vertical group; a
        // component added to only one of them makes layout fail at runtime.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Buttons sit in pairs, each 203 wide, with a gap that grows when the window widens. The
        // status label spans the full width. Reset, the line-count field and the version label
        // share one right-hand column, and the false flag keeps that column from stretching past
        // its contents.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(lblStatus, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(btnScanBarcode, GroupLayout.PREFERRED_SIZE, 203, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(btnScanPassbook, GroupLayout.PREFERRED_SIZE, 203, GroupLayout.PREFERRED_SIZE))
                                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                                .addComponent(btnPaperLoad, GroupLayout.PREFERRED_SIZE, 203, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(btnPaperEject, GroupLayout.PREFERRED_SIZE, 203, GroupLayout.PREFERRED_SIZE))
                                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                                .addComponent(btnPrinterStatus, GroupLayout.PREFERRED_SIZE, 203, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(btnPaperStatus, GroupLayout.PREFERRED_SIZE, 203, GroupLayout.PREFERRED_SIZE))
                                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(btnPrint, GroupLayout.PREFERRED_SIZE, 203, GroupLayout.PREFERRED_SIZE)
                                                        .addGroup(layout.createSequentialGroup()
                                                                .addComponent(btnPrintImage, GroupLayout.PREFERRED_SIZE, 203, GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 19, Short.MAX_VALUE)
                                                                .addComponent(lblNoOfLines, GroupLayout.PREFERRED_SIZE, 216, GroupLayout.PREFERRED_SIZE)))
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                        .addComponent(lblVersion, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(btnReset, GroupLayout.DEFAULT_SIZE, 203, Short.MAX_VALUE)
                                                        .addComponent(txtNoOfLines, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                                .addContainerGap())
        );
        // Rows run top to bottom: status label (54 tall), printer and paper status, load and
        // eject, the two scan buttons, print and reset, then image printing with its line count,
        // then the version label. Scan Passbook starts 56 below the row above and Scan Barcode 47
        // below it, so Scan Passbook sits 9 pixels lower.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addGap(25, 25, 25)
                                .addComponent(lblStatus, GroupLayout.PREFERRED_SIZE, 54, GroupLayout.PREFERRED_SIZE)
                                .addGap(35, 35, 35)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(btnPrinterStatus, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(btnPaperStatus, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE))
                                .addGap(44, 44, 44)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(btnPaperLoad, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(btnPaperEject, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE))
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(layout.createSequentialGroup()
                                                .addGap(47, 47, 47)
                                                .addComponent(btnScanBarcode, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE))
                                        .addGroup(layout.createSequentialGroup()
                                                .addGap(56, 56, 56)
                                                .addComponent(btnScanPassbook, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE)))
                                .addGap(27, 27, 27)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(btnPrint, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(btnReset, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE))
                                .addGap(31, 31, 31)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(btnPrintImage, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblNoOfLines, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txtNoOfLines, GroupLayout.PREFERRED_SIZE, 69, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addComponent(lblVersion)
                                .addGap(0, 16, Short.MAX_VALUE))
        );
        // Sizes the frame to the layout's preferred sizes, so the window opens just large enough
        // for the fixed gaps and button sizes above.
        pack();
    }

    /**
     * Handlers run on the event dispatch thread, so the window does not repaint until the device
     * call returns, and the status text changes once the call finishes.
     */
    private void btnPrinterStatusActionPerformed(ActionEvent evt) {
        String strClickStatus = new String("");
        lblStatus.setText(strClickStatus);
        // Whatever string devStatusEpson returns replaces the status label text as is.
        strClickStatus = objEpsonPLQ22.devStatusEpson();
        lblStatus.setText(strClickStatus);
    }

    private void btnPaperStatusActionPerformed(ActionEvent evt) {
        String strClickStatus = new String("");
        lblStatus.setText(strClickStatus);
        // Same pattern as the printer status handler, using the paper status query.
        strClickStatus = objEpsonPLQ22.papStatusEpson();
        lblStatus.setText(strClickStatus);
    }

    private void btnPaperLoadActionPerformed(ActionEvent evt) {
        String strClickStatus = new String("");
        lblStatus.setText(strClickStatus);
        // The returned string is shown as is, so any success or error wording comes from
        // prtLoadEpson.
        strClickStatus = objEpsonPLQ22.prtLoadEpson();
        lblStatus.setText(strClickStatus);
    }

    private void btnPaperEjectActionPerformed(ActionEvent evt) {
        String strClickStatus = new String("");
        lblStatus.setText(strClickStatus);
        // Shows the result of ejectEpson in the status label.
        strClickStatus = objEpsonPLQ22.ejectEpson();
        lblStatus.setText(strClickStatus);
    }

    private void btnScanBarcodeActionPerformed(ActionEvent evt) {
        String strClickStatus = new String("");
        lblStatus.setText(strClickStatus);
        // The scan result, or any message, comes back as a single string and is shown as is.
        strClickStatus = objEpsonPLQ22.scanBarcodeEpson();
        lblStatus.setText(strClickStatus);
    }

    private void btnScanPassbookActionPerformed(ActionEvent evt) {
        String strClickStatus = new String("");
        lblStatus.setText(strClickStatus);
        // The returned array must hold at least two elements, because indexes 0 and 1 are read
        // below without a length check.
        String[] strScanPassbookStatus = objEpsonPLQ22.scanPBEpson("");
        // With intcount at 0, elements ["A","B"] display as "A,B". With any other count they
        // display as "AB", and intcount goes back to 0 so the next scan starts from the comma
        // case.
        if (objEpsonPLQ22.intcount == 0) {
            lblStatus.setText(strScanPassbookStatus[0] + "," + strScanPassbookStatus[1]);
        } else {
            lblStatus.setText(strScanPassbookStatus[0] + strScanPassbookStatus[1]);
            objEpsonPLQ22.intcount = 0;
        }
    }

    private void btnPrintActionPerformed(ActionEvent evt) {
        String strClickStatus = new String("");
        lblStatus.setText(strClickStatus);
        // Shows the result of printPBEpson in the status label.
        strClickStatus = objEpsonPLQ22.printPBEpson();
        lblStatus.setText(strClickStatus);
    }

    private void btnResetActionPerformed(ActionEvent evt) {
        String strClickStatus = new String("");
        lblStatus.setText(strClickStatus);
        // Shows the result of resetDeviceEpson in the status label.
        strClickStatus = objEpsonPLQ22.resetDeviceEpson();
        lblStatus.setText(strClickStatus);
    }

    private void btnPrintImageActionPerformed(ActionEvent evt) {
        String strClickStatus = new String("");
        lblStatus.setText(strClickStatus);
        {
            try {
                // Restores the label colour first, so a red warning left by an earlier empty
                // submission clears on the next attempt.
                lblNoOfLines.setForeground(Color.BLACK);
                lblStatus.setText("");
                String printImageStatus = "";
                String imageLines = txtNoOfLines.getText();
                // An empty field only turns the "Number of lines" label red and sends nothing to
                // the device. A pasted value such as "-5" still parses and is passed on unchanged.
                if (imageLines.length() == 0) {
                    lblNoOfLines.setForeground(Color.red);
                } else {
                    // Only digits can be typed, but pasted text bypasses the key filter. Text that
                    // doesn't parse, or a count above 2147483647 such as 3000000000, throws
                    // NumberFormatException, which the catch below shows in lblStatus.
                    int intNoOfLines = Integer.parseInt(txtNoOfLines.getText());
                    // The parsed count is passed straight to PrintImageEpson, and its returned
                    // string becomes the status text.
                    printImageStatus = objEpsonPLQ22.PrintImageEpson(intNoOfLines);
                    lblStatus.setText(printImageStatus);
                }
            } catch (NumberFormatException e) {
                lblStatus.setText("Invalid number of lines");
            } catch (Exception e) {
                // Any other exception from the device call appears as its class name and message,
                // so failures show in the window rather than only on the console.
                lblStatus.setText(e.toString());
            }

        }
    }

    private void txtNoOfLinesKeyTyped(KeyEvent evt) {
        // Typing in the field also clears a red warning left by the print image handler.
        lblNoOfLines.setForeground(Color.BLACK);
        char c = evt.getKeyChar();
        // Any typed character that is not a digit is consumed, so letters, signs and spaces never
        // enter the field.
        if (!(Character.isDigit(c)) || (c == KeyEvent.VK_BACK_SPACE) || (c == KeyEvent.VK_DELETE)) {
            evt.consume();
        }
    }

    /**
     * Sets the look and feel before any component exists, so the frame is created with the chosen
     * style.
     */
    public static void main(String args[]) {
        try {
            // Picks Nimbus only when it is installed. Otherwise, the loop ends without a change
            // and the default look and feel stays.
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(EpsonFrame.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(EpsonFrame.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(EpsonFrame.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(EpsonFrame.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Creates and shows the frame on the event dispatch thread, where Swing components must be
        // built and used.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                new EpsonFrame().setVisible(true);
            }
        });
    }

    /**
     * Component fields assigned only in initComponents and read by the constructor and the
     * handlers.
     */
    private JButton btnPaperEject;
    private JButton btnPaperLoad;
    private JButton btnPaperStatus;
    private JButton btnPrint;
    private JButton btnPrintImage;
    private JButton btnPrinterStatus;
    private JButton btnReset;
    private JButton btnScanBarcode;
    private JButton btnScanPassbook;
    private JLabel lblNoOfLines;
    /**
     * Single shared output area: every handler clears it and then writes its result or error
     * message here.
     */
    private JLabel lblStatus;
    private JLabel lblVersion;
    /**
     * Holds the line count for image printing; text typed into it is limited to digits, though
     * pasted text is not filtered.
     */
    private JTextField txtNoOfLines;

}
