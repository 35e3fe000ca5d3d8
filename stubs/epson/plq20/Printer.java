/*
 * Stand-in for Epson's PLQ-20 driver library and the passbook printer it drives; neither exists
 * here. It keeps whether a passbook is in and a page image of what was printed on it since it
 * was loaded. Each call returns SUCCESS or the code of its failure.
 */
package epson.plq20;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class Printer {

    public static final int SUCCESS = 0;
    public static final int ERR_NO_PASSBOOK = 1;
    public static final int ERR_NO_BARCODE = 2;

    // Page size in pixels, the height of one printed text line, and the blank left margin.
    static final int PAGE_WIDTH = 600;
    static final int PAGE_HEIGHT = 800;
    static final int LINE_HEIGHT = 20;
    static final int LEFT_MARGIN = 20;

    private boolean blnPassbookIn = false;
    private BufferedImage objPage;
    private int intNextY;

    public int load() {
        objPage = new BufferedImage(PAGE_WIDTH, PAGE_HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D objGraphics = objPage.createGraphics();
        objGraphics.setColor(Color.WHITE);
        objGraphics.fillRect(0, 0, PAGE_WIDTH, PAGE_HEIGHT);
        objGraphics.dispose();
        intNextY = LINE_HEIGHT;
        blnPassbookIn = true;
        return SUCCESS;
    }

    public int eject() {
        if (!blnPassbookIn) {
            return ERR_NO_PASSBOOK;
        }
        blnPassbookIn = false;
        return SUCCESS;
    }

    public int reset() {
        blnPassbookIn = false;
        objPage = null;
        return SUCCESS;
    }

    // The stand-in printer is always online.
    public int status() {
        return SUCCESS;
    }

    public int paperStatus() {
        return blnPassbookIn ? SUCCESS : ERR_NO_PASSBOOK;
    }

    public int printLine(String strLine) {
        if (!blnPassbookIn) {
            return ERR_NO_PASSBOOK;
        }
        Graphics2D objGraphics = objPage.createGraphics();
        objGraphics.setColor(Color.BLACK);
        objGraphics.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 14));
        objGraphics.drawString(strLine, LEFT_MARGIN, intNextY + LINE_HEIGHT - 5);
        objGraphics.dispose();
        intNextY += LINE_HEIGHT;
        System.out.println(strLine);
        return SUCCESS;
    }

    public int printImage(BufferedImage objImage) {
        if (!blnPassbookIn) {
            return ERR_NO_PASSBOOK;
        }
        Graphics2D objGraphics = objPage.createGraphics();
        objGraphics.drawImage(objImage, LEFT_MARGIN, intNextY, null);
        objGraphics.dispose();
        intNextY += objImage.getHeight();
        System.out.println("[image " + objImage.getWidth() + "x" + objImage.getHeight() + "]");
        return SUCCESS;
    }

    public int scan(ScanParam objScanParam) throws IOException {
        if (!blnPassbookIn) {
            return ERR_NO_PASSBOOK;
        }
        ImageIO.write(objPage, "png", new File(objScanParam.strFileName));
        return SUCCESS;
    }

    // The passbook's barcode comes from the system property plq20.barcode; it is put in sbBarcode.
    public int readBarcode(StringBuilder sbBarcode) {
        if (!blnPassbookIn) {
            return ERR_NO_PASSBOOK;
        }
        String strBarcode = System.getProperty("plq20.barcode", "");
        if (strBarcode.isEmpty()) {
            return ERR_NO_BARCODE;
        }
        sbBarcode.append(strBarcode);
        return SUCCESS;
    }
}
