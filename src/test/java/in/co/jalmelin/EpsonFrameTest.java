/*
 * Drives a real EpsonFrame by pressing its private buttons through reflection on the Swing event
 * thread, then checks the status label that EpsonPLQ22 fills from Printer result codes. Printer
 * state lives in the frame's EpsonPLQ22, so each test starts from no passbook loaded and brings in
 * its own loads, prints and scans in the order it needs. Print tests count lines in the working
 * directory's print.txt, and scan tests read scan.png back as a picture of the page.
 */
package in.co.jalmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Each job pressed as a user would, through a real EpsonFrame under a display (Xvfb in CI).
 */
public class EpsonFrameTest {

    private EpsonFrame objFrame;

    @Before
    public void setUp() throws Exception {
        // readBarcode reads this JVM-wide property, and scanBarcode sets it, so without clearing
        // it a later test would find a barcode.
        System.clearProperty("plq20.barcode");
        // invokeAndWait makes setUp wait until the frame is fully built on the event thread.
        SwingUtilities.invokeAndWait(() -> objFrame = new EpsonFrame());
    }

    @After
    public void tearDown() throws Exception {
        SwingUtilities.invokeAndWait(() -> objFrame.dispose());
        // scan.png is ScanParam's default file; deleting it lets a later test assert that a failed
        // scan wrote nothing.
        new File("scan.png").delete();
    }

    private Object field(String strName) throws Exception {
        // Fields are looked up by name, so renaming one in EpsonFrame fails here at run time with
        // NoSuchFieldException.
        Field objField = EpsonFrame.class.getDeclaredField(strName);
        objField.setAccessible(true);
        return objField.get(objFrame);
    }

    // Presses the named button and returns the status label's text.
    private String press(String strButton) throws Exception {
        JButton objButton = (JButton) field(strButton);
        // invokeAndWait returns only after the click handler has run, so the label read next holds
        // its result.
        SwingUtilities.invokeAndWait(() -> objButton.doClick());
        return ((JLabel) field("lblStatus")).getText();
    }

    private String printImage(String strLines) throws Exception {
        ((JTextField) field("txtNoOfLines")).setText(strLines);
        return press("btnPrintImage");
    }

    private int printFileLines() throws Exception {
        // Same relative path that EpsonPLQ22 reads, so expected counts follow whatever print.txt
        // holds.
        return Files.readAllLines(Paths.get("print.txt")).size();
    }

    @Test
    public void startShowsVersionAndPrintImageOn64Bit() throws Exception {
        assertEquals(new EpsonPLQ22().strversion, ((JLabel) field("lblVersion")).getText());
        assertEquals(System.getProperty("os.arch").contains("64"), ((JButton) field("btnPrintImage")).isVisible());
    }

    @Test
    public void printerStatus() throws Exception {
        assertEquals("Printer online", press("btnPrinterStatus"));
    }

    @Test
    public void paperStatusFollowsLoadAndEject() throws Exception {
        assertEquals("No passbook", press("btnPaperStatus"));
        assertEquals("Passbook loaded", press("btnPaperLoad"));
        assertEquals("Passbook in", press("btnPaperStatus"));
        assertEquals("Passbook ejected", press("btnPaperEject"));
        assertEquals("No passbook", press("btnPaperStatus"));
        // Eject without a passbook fails, unlike reset.
        assertEquals("No passbook", press("btnPaperEject"));
    }

    @Test
    public void scanBarcode() throws Exception {
        assertEquals("No passbook", press("btnScanBarcode"));
        press("btnPaperLoad");
        // With the property cleared, readBarcode returns ERR_NO_BARCODE, which statusText maps to
        // "No barcode".
        assertEquals("No barcode", press("btnScanBarcode"));
        System.setProperty("plq20.barcode", "SB0012345678");
        assertEquals("SB0012345678", press("btnScanBarcode"));
    }

    @Test
    public void scanPassbookHoldsPrintedLines() throws Exception {
        press("btnPaperLoad");
        // The frame is expected to join both parts of scanPBEpson's result with a comma.
        assertEquals("Passbook scanned," + new File("scan.png").getAbsolutePath(), press("btnScanPassbook"));
        int intBlank = darkPixels(ImageIO.read(new File("scan.png")));
        press("btnPrint");
        press("btnScanPassbook");
        // printLine draws on the page that load whitened, so the rescan must have more dark pixels
        // than the blank one.
        assertTrue(darkPixels(ImageIO.read(new File("scan.png"))) > intBlank);
    }

    @Test
    public void scanPassbookWithoutPassbookShowsErrorAlone() throws Exception {
        assertEquals("No passbook", press("btnScanPassbook"));
        // The failed scan raised intcount, so zero here means the frame reset it.
        assertEquals(0, ((EpsonPLQ22) field("objEpsonPLQ22")).intcount);
        assertFalse(new File("scan.png").exists());
    }

    @Test
    public void printPrintsEveryLine() throws Exception {
        // Assumes print.txt has at least one line; an empty file would print nothing and report 0
        // lines.
        assertEquals("No passbook", press("btnPrint"));
        press("btnPaperLoad");
        assertEquals("Printed " + printFileLines() + " lines", press("btnPrint"));
    }

    @Test
    public void printWithoutPrintFile() throws Exception {
        ((EpsonPLQ22) field("objEpsonPLQ22")).strPrintFile = "missing.txt";
        press("btnPaperLoad");
        // readPrintFile fails before any printer call, so the loaded passbook makes no difference.
        assertEquals("Cannot read missing.txt", press("btnPrint"));
        assertEquals("Cannot read missing.txt", printImage("1"));
    }

    @Test
    public void resetTakesThePassbookOut() throws Exception {
        press("btnPaperLoad");
        assertEquals("Printer reset", press("btnReset"));
        assertEquals("No passbook", press("btnPaperStatus"));
    }

    @Test
    public void printImage() throws Exception {
        assertEquals("No passbook", printImage("2"));
        press("btnPaperLoad");
        // Assumes print.txt has at least two lines.
        assertEquals("Printed image of 2 lines", printImage("2"));
        // Math.min caps 999 at the file's line count.
        assertEquals("Printed image of " + printFileLines() + " lines", printImage("999"));
        assertEquals("No lines to print", printImage("0"));
        // 3000000000 exceeds Integer.MAX_VALUE (2147483647), so it cannot be read as an int.
        assertEquals("Invalid number of lines", printImage("3000000000"));
    }

    @Test
    public void printImageWithEmptyCountMarksLabelRed() throws Exception {
        press("btnPaperLoad");
        assertEquals("", printImage(""));
        assertEquals(Color.red, ((JLabel) field("lblNoOfLines")).getForeground());
    }

    @Test
    public void nonDigitKeyIsDropped() throws Exception {
        JTextField txtNoOfLines = (JTextField) field("txtNoOfLines");
        KeyEvent evtLetter = new KeyEvent(txtNoOfLines, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'a');
        KeyEvent evtDigit = new KeyEvent(txtNoOfLines, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '5');
        // Listeners are called directly; a consumed event is one the field would drop.
        for (KeyListener objListener : txtNoOfLines.getKeyListeners()) {
            objListener.keyTyped(evtLetter);
            objListener.keyTyped(evtDigit);
        }
        assertTrue(evtLetter.isConsumed());
        assertFalse(evtDigit.isConsumed());
    }

    private int darkPixels(BufferedImage objImage) {
        int intDark = 0;
        for (int x = 0; x < objImage.getWidth(); x++) {
            for (int y = 0; y < objImage.getHeight(); y++) {
                // The low byte is the blue channel; on white paper with black text, below 128
                // counts as ink.
                if ((objImage.getRGB(x, y) & 0xFF) < 128) {
                    intDark++;
                }
            }
        }
        return intDark;
    }
}
