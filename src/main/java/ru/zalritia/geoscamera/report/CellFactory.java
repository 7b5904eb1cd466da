/*
 * Static helpers that build text and logo content for PDF table cells, measuring text through
 * PdfDocument.fitLength and measureWidth. layoutParagraphs wraps each paragraph into word lines
 * with wrapText. It then uses fitLinesToHeight to drop trailing lines until the group fits the
 * height still left, and reduces that height after each paragraph. The other helpers shorten one
 * string to a width: cutting it with a trailing ellipsis, splitting it into fixed-width chunks, or
 * removing characters from the middle.
 */
package ru.zalritia.geoscamera.report;

import android.graphics.Bitmap;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.aldavik.PdfDocument;
import com.aldavik.PdfPage;
import com.aldavik.PdfText;
import com.aldavik.PdfTextBlock;
import com.aldavik.PdfTextGroup;
import com.aldavik.TableCell;
import ru.zalritia.geoscamera.logo.LogoRenderer;
import ru.zalritia.geoscamera.util.StorageDirs;

public class CellFactory {
    public static Bitmap loadLogoBitmap(String logoName, int backgroundColor) {
        // A null name returns null without touching storage. Otherwise the file in the logos
        // directory is rendered over the given background colour.
        if (logoName == null) {
            return null;
        } else {
            File logoFile = new File(StorageDirs.getLogosDir(), logoName);
            Bitmap logoBitmap = LogoRenderer.renderLogoBitmap(logoFile, backgroundColor);
            return logoBitmap;
        }
    }

    public static PdfTextBlock layoutParagraphs(PdfPage currentPage, ArrayList<String> paragraphs, double width, double height, PdfDocument document) {
        // Calculating style cell properties
        double paddingLeft = 2;
        // Leaves 2 units of padding on each side, so a width of 100 wraps text at 96.
        double wrapTextWidth = width - paddingLeft * 2;

        // Drawing report paragraph
        PdfTextBlock block = new PdfTextBlock(document);
        block.setParagraphSpacing(0);
        block.setWordWrap(true);
        block.setOrigin(wrapTextWidth, 0);

        for (String paragraphText : paragraphs) {
            if (paragraphText != null && paragraphText.length() > 0) {
                PdfTextGroup paragraph = fitLinesToHeight(currentPage,
                        CellFactory.wrapText(paragraphText, wrapTextWidth, document),
                        document, wrapTextWidth, height);
                if (paragraph == null) {
                    continue;
                }
                block.addGroup(paragraph);
                // The remaining height shrinks by the laid-out block height, so later paragraphs
                // get less room and may lose more trailing lines.
                height -= block.layout(currentPage).getHeight();
            }
        }
        return block;
    }

    /**
     * Page-break cells are drawn without borders. Other cells keep the TableCell default borders.
     */
    public static TableCell newTextBlock(PdfDocument document, int alignment, boolean isPageBreak) {
        TableCell cell = new TableCell(document);
        if (isPageBreak) {
            cell.noBorders();
        }
        cell.setAlignment(alignment);
        return cell;
    }

    public static void addPages(List<TableCell> cells, int numPages, PdfDocument document) {
        for (int i = 0; i < numPages; i++) {
            addPage(cells, document);
        }
    }

    /**
     * Appends one bordered cell with alignment 1. addPages repeats this numPages times, and zero
     * or a negative count adds nothing.
     */
    public static void addPage(List<TableCell> cells, PdfDocument document) {
        cells.add(newTextBlock(document, 1, false));
    }

    public static PdfTextGroup fitLinesToHeight(PdfPage currentPage, ArrayList<String> reportLines, PdfDocument document, double width, double height) {
        boolean fits;
        PdfTextGroup group;
        do {
            PdfTextBlock block = new PdfTextBlock(document);
            block.setParagraphSpacing(0);
            block.setWordWrap(false);
            block.setOrigin(width - 4, 0);
            group = new PdfTextGroup();
            group.setStyle(3);
            for (String line : reportLines) {
                PdfText pdfLine = new PdfText(document, line);
                group.add(pdfLine);
            }
            block.addGroup(group);
            if (block.layout(currentPage).getHeight() > height) {
                fits = false;
                // When the list is already empty but still too tall, the loop ends with an empty
                // group instead of repeating forever.
                if (reportLines.size() > 0) {
                    int lastIndex = reportLines.size() - 1;
                    reportLines.remove(lastIndex);
                } else {
                    fits = true;
                }
            } else {
                fits = true;
            }
        } while (!fits);
        return group;
    }

    public static String truncateWithEllipsis(String str, double w, PdfDocument document) {
        // fitLength gives how many leading characters fit in w. With canFit of 10, the first 8
        // characters are kept and "..." is added. A canFit of 0 returns the string unchanged.
        int canFit = document.fitLength(str, w);
        if (str.length() > canFit && canFit > 0) {
            return str.substring(0, canFit - 2) + "...";
        } else {
            return str;
        }
    }

    /**
     * Makes long string with spaces fit table cell, by splitting them into lines if necessary
     */
    public static String[] splitIntoLines(String str, double width, PdfDocument document) {
        int canFit = document.fitLength(str, width);
        StringBuilder sb = new StringBuilder();
        // Cuts chunks of exactly canFit characters, ignoring word boundaries, until the rest fits
        // or fitLength returns 0. The split on "\n" also breaks at any newline already in the
        // input and drops trailing empty lines.
        while (canFit < str.length() && canFit > 0) {
            sb.append(str.substring(0, canFit));
            sb.append("\n");
            str = str.substring(canFit);
            canFit = document.fitLength(str, width);
        }
        sb.append(str);
        String[] lines = sb.toString().split("\n");
        return lines;
    }

    /**
     * Makes long string with spaces fit table cell, by replacing some middle characters with ellipsis (...)
     */
    public static String ellipsizeMiddle(String str, double width, PdfDocument document) {
        int canFit = document.fitLength(str, width);
        int strLength = str.length();
        // The excess is rounded up to an even number and half is removed next to the split point
        // from each half. Example: length 20 with canFit 15 gives 5, rounded to 6, so 7 characters
        // + "..." + 7 characters.
        if (strLength > canFit) {
            int difference = strLength - canFit;
            if (difference % 2 != 0) {
                difference++;
            }
            String firstHalf = str.substring(0, strLength / 2);
            String secondHalf = str.substring(strLength / 2, strLength);
            String shortenedFirstHalf = firstHalf.substring(0, firstHalf.length() - difference / 2);
            String shortenedSecondHalf = secondHalf.substring(difference / 2, secondHalf.length());
            return new StringBuilder(shortenedFirstHalf).append("...").append(shortenedSecondHalf).toString();
        } else {
            return str;
        }
    }

    /**
     * Makes long string with spaces fit table cell, by splitting into words
     */
    public static ArrayList<String> wrapText(String str, double width, PdfDocument document) {

        // Strings that fit whole come back as a single line. Otherwise words are packed greedily:
        // a word joins the line while the running width plus its width stays under width. The
        // running width counts each word's following space.
        double spaceWidth = document.measureWidth(" ");

        ArrayList<String> lines = new ArrayList<String>();
        double cumulativeSum = 0;
        int canFit = document.fitLength(str, width);
        if (str.length() > canFit) {
            StringBuilder line = new StringBuilder();
            // Splits on single spaces, so consecutive spaces produce empty words of zero width.
            String[] words = str.split(" ");
            for (String word : words) {
                double wordWidth = document.measureWidth(word);
                if (cumulativeSum + wordWidth < width) {
                    line.append(word).append(" ");
                    cumulativeSum += wordWidth + spaceWidth;
                } else {
                    lines.add(line.toString().trim());
                    line = new StringBuilder(word).append(" ");
                    // A word that is wider than the limit still starts a line of its own and is
                    // not broken.
                    cumulativeSum = wordWidth + spaceWidth;
                }
            }
            if (line.length() > 0) {
                lines.add(line.toString().trim());
            }
        } else {
            lines.add(str);
        }
        return lines;
    }
}
