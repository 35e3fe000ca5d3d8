package in.co.jalmelin;

import epson.plq20.Printer;
import epson.plq20.ScanParam;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * The PLQ-22 passbook printer as EpsonFrame uses it: each operation runs through the driver's
 * Printer and returns the text that the window shows in its status label.
 */
public class EpsonPLQ22 {

    public String strversion = "PLQ22 version 1.0";
    // Raised by a failed scanPBEpson; EpsonFrame sets it back to 0.
    public int intcount = 0;
    // Passbook entries that printPBEpson and PrintImageEpson print, one to a line.
    String strPrintFile = "print.txt";

    Printer objPrinter = new Printer();

    public String devStatusEpson() {
        return statusText(objPrinter.status(), "Printer online");
    }

    public String papStatusEpson() {
        return statusText(objPrinter.paperStatus(), "Passbook in");
    }

    public String prtLoadEpson() {
        return statusText(objPrinter.load(), "Passbook loaded");
    }

    public String ejectEpson() {
        return statusText(objPrinter.eject(), "Passbook ejected");
    }

    public String resetDeviceEpson() {
        return statusText(objPrinter.reset(), "Printer reset");
    }

    public String scanBarcodeEpson() {
        StringBuilder sbBarcode = new StringBuilder();
        int intResult = objPrinter.readBarcode(sbBarcode);
        return statusText(intResult, sbBarcode.toString());
    }

    // Returns {status text, image file path} when done; {error text, ""} with intcount raised
    // when not.
    public String[] scanPBEpson(String strFileName) {
        ScanParam objScanParam = new ScanParam();
        if (!strFileName.isEmpty()) {
            objScanParam.strFileName = strFileName;
        }
        String strError;
        try {
            int intResult = objPrinter.scan(objScanParam);
            if (intResult == Printer.SUCCESS) {
                return new String[]{"Passbook scanned", new File(objScanParam.strFileName).getAbsolutePath()};
            }
            strError = statusText(intResult, "");
        } catch (IOException e) {
            strError = "Cannot write " + objScanParam.strFileName;
        }
        intcount++;
        return new String[]{strError, ""};
    }

    public String printPBEpson() {
        List<String> lstLines = readPrintFile();
        if (lstLines == null) {
            return "Cannot read " + strPrintFile;
        }
        for (String strLine : lstLines) {
            int intResult = objPrinter.printLine(strLine);
            if (intResult != Printer.SUCCESS) {
                return statusText(intResult, "");
            }
        }
        return "Printed " + lstLines.size() + " lines";
    }

    // Draws the first intNoOfLines lines of the print file (all, when it has fewer) into one image
    // and prints it.
    public String PrintImageEpson(int intNoOfLines) {
        List<String> lstLines = readPrintFile();
        if (lstLines == null) {
            return "Cannot read " + strPrintFile;
        }
        int intLines = Math.min(intNoOfLines, lstLines.size());
        if (intLines < 1) {
            return "No lines to print";
        }
        int intLineHeight = 20;
        BufferedImage objImage = new BufferedImage(560, intLines * intLineHeight, BufferedImage.TYPE_INT_RGB);
        Graphics2D objGraphics = objImage.createGraphics();
        objGraphics.setColor(Color.WHITE);
        objGraphics.fillRect(0, 0, objImage.getWidth(), objImage.getHeight());
        objGraphics.setColor(Color.BLACK);
        objGraphics.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 14));
        for (int i = 0; i < intLines; i++) {
            objGraphics.drawString(lstLines.get(i), 0, (i + 1) * intLineHeight - 5);
        }
        objGraphics.dispose();
        return statusText(objPrinter.printImage(objImage), "Printed image of " + intLines + " lines");
    }

    // The print file's lines, or null when it cannot be read.
    private List<String> readPrintFile() {
        try {
            return Files.readAllLines(Paths.get(strPrintFile));
        } catch (IOException e) {
            return null;
        }
    }

    // Turns a Printer code into the text for the status label; strDone is the text for SUCCESS.
    private String statusText(int intResult, String strDone) {
        if (intResult == Printer.SUCCESS) {
            return strDone;
        }
        return intResult == Printer.ERR_NO_PASSBOOK ? "No passbook" : "No barcode";
    }
}
