/*
 * Stand-in for the ScanParam class of Epson's PLQ-20 driver library, which no registry serves.
 * It holds only what EpsonPLQ22 sets for a scan: the image file that the scan writes.
 */
package epson.plq20;

public class ScanParam {

    // PNG file that Printer.scan writes the page to.
    public String strFileName = "scan.png";
}
