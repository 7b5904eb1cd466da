/*
 * Static helpers that build text and logo content for PDF table cells, measuring text through
 * Font.getFitChars and stringWidth. createTextBlock wraps each paragraph into word lines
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

import com.pdfjet.Align;
import com.pdfjet.Cell;
import com.pdfjet.Font;
import com.pdfjet.Page;
import com.pdfjet.Paragraph;
import com.pdfjet.Text;
import com.pdfjet.TextLine;
import ru.zalritia.geoscamera.logo.LogoRenderer;
import ru.zalritia.geoscamera.util.StorageDirs;

public class CellFactory {
    public static Bitmap createLogo(String logoName, int zoom) {
        // A null name returns null without touching storage. Otherwise the file in the logos
        // directory is rendered at the given zoom (280 x 40 pixels per step).
        if (logoName == null) {
            return null;
        } else {
            File logoFile = new File(StorageDirs.getLogosDir(), logoName);
            Bitmap logoBitmap = LogoRenderer.renderLogoBitmap(logoFile, zoom);
            return logoBitmap;
        }
    }

    public static Text createTextBlock(Page currentPage, ArrayList<String> paragraphs, double width, double height, Font document) throws Exception {
        // Calculating style cell properties
        double paddingLeft = 2;
        // Leaves 2 units of padding on each side, so a width of 100 wraps text at 96.
        double wrapTextWidth = width - paddingLeft * 2;

        // Drawing report paragraph
        List<Paragraph> block = new ArrayList<Paragraph>();

        double totalHeight = height;
        for (String paragraphText : paragraphs) {
            if (paragraphText != null && paragraphText.length() > 0) {
                Paragraph paragraph = fitLinesToHeight(currentPage,
                        CellFactory.wrapText(paragraphText, wrapTextWidth, document),
                        document, wrapTextWidth, height);
                if (paragraph == null) {
                    continue;
                }
                block.add(paragraph);
                // The remaining height shrinks by the laid-out block height, so later paragraphs
                // get less room and may lose more trailing lines.
                height = totalHeight - layoutHeight(currentPage, block, wrapTextWidth, document);
            }
        }
        return newText(block, wrapTextWidth, document);
    }

    /**
     * A text of the given paragraphs, each starting on a new line, wrapped at width. With no
     * paragraph it holds one empty line, as com.pdfjet.Text needs one to start.
     */
    static Text newText(List<Paragraph> paragraphs, double width, Font document) throws Exception {
        if (paragraphs.isEmpty()) {
            paragraphs.add(new Paragraph(new TextLine(document, "")));
        }
        Text text = new Text(paragraphs);
        text.setWidth((float) width);
        text.setParagraphLeading(document.getBodyHeight());
        return text;
    }

    /** Height the paragraphs take when laid out at width, measured without drawing. */
    private static double layoutHeight(Page currentPage, List<Paragraph> paragraphs, double width, Font document) throws Exception {
        Text text = newText(new ArrayList<Paragraph>(paragraphs), width, document);
        text.setLocation(0f, 0f);
        // The end point lies one paragraph leading below the last line.
        return text.drawOn(currentPage, false)[1] - document.getBodyHeight();
    }

    /**
     * Cells with noBorders are drawn without borders. Other cells keep the default borders.
     * Alignment 0 is left, 1 centre and 2 right; the padding of 1 and hairline borders are the
     * cell defaults the writers' row heights count on.
     */
    public static Cell createCell(Font document, int alignment, boolean noBorders) {
        Cell cell = new Cell(document);
        cell.setPadding(1f);
        cell.setLineWidth(0f);
        if (noBorders) {
            cell.setNoBorders();
        }
        cell.setTextAlignment(alignment == 1 ? Align.CENTER : alignment == 2 ? Align.RIGHT : Align.LEFT);
        return cell;
    }

    /** An {r, g, b} triple as the 0xRRGGBB colour the PDF shapes take. */
    public static int toColor(int[] rgb) {
        return (rgb[0] << 16) | (rgb[1] << 8) | rgb[2];
    }

    /** Sets the padding of every cell in the rows, as the writers' tables ask. */
    public static void setCellPadding(List<List<Cell>> rows, double padding) {
        for (List<Cell> row : rows) {
            for (Cell cell : row) {
                cell.setPadding((float) padding);
            }
        }
    }

    public static void addEmptyCells(List<Cell> cells, int numCells, Font document) {
        for (int i = 0; i < numCells; i++) {
            addEmptyCell(cells, document);
        }
    }

    /**
     * Appends one bordered cell with alignment 1. addEmptyCells repeats this numCells times, and
     * zero or a negative count adds nothing.
     */
    public static void addEmptyCell(List<Cell> cells, Font document) {
        cells.add(createCell(document, 1, false));
    }

    public static Paragraph fitLinesToHeight(Page currentPage, ArrayList<String> reportLines, Font document, double width, double height) throws Exception {
        boolean fits;
        Paragraph group;
        do {
            group = new Paragraph();
            group.setAlignment(Align.JUSTIFY);
            for (String line : reportLines) {
                TextLine pdfLine = new TextLine(document, line);
                group.add(pdfLine);
            }
            List<Paragraph> block = new ArrayList<Paragraph>();
            block.add(group);
            // An empty list is not measured: the loop ends and no group is returned.
            if (reportLines.size() > 0 && layoutHeight(currentPage, block, width, document) > height) {
                fits = false;
                int lastIndex = reportLines.size() - 1;
                reportLines.remove(lastIndex);
            } else {
                fits = true;
            }
        } while (!fits);
        if (reportLines.isEmpty()) {
            return null;
        }
        return group;
    }

    public static String truncateText(String str, double w, Font document) {
        // getFitChars gives how many leading characters fit in w. With canFit of 10, the first 8
        // characters are kept and "..." is added. A canFit of 0 returns the string unchanged.
        int canFit = document.getFitChars(str, w);
        if (str.length() > canFit && canFit > 0) {
            return str.substring(0, Math.max(0, canFit - 2)) + "...";
        } else {
            return str;
        }
    }

    /**
     * Makes long string with spaces fit table cell, by splitting them into lines if necessary
     */
    public static String[] splitText(String str, double width, Font document) {
        int canFit = document.getFitChars(str, width);
        StringBuilder sb = new StringBuilder();
        // Cuts chunks of exactly canFit characters, ignoring word boundaries, until the rest fits
        // or getFitChars returns 0. The split on "\n" also breaks at any newline already in the
        // input and drops trailing empty lines.
        while (canFit < str.length() && canFit > 0) {
            sb.append(str.substring(0, canFit));
            sb.append("\n");
            str = str.substring(canFit);
            canFit = document.getFitChars(str, width);
        }
        sb.append(str);
        String[] lines = sb.toString().split("\n");
        return lines;
    }

    /**
     * Makes long string with spaces fit table cell, by replacing some middle characters with ellipsis (...)
     */
    public static String shortenText(String str, double width, Font document) {
        int canFit = document.getFitChars(str, width);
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
    public static ArrayList<String> wrapText(String str, double width, Font document) {

        // Strings that fit whole come back as a single line. Otherwise words are packed greedily:
        // a word joins the line while the running width plus its width stays under width. The
        // running width counts each word's following space.
        double spaceWidth = document.stringWidth(" ");

        ArrayList<String> lines = new ArrayList<String>();
        double cumulativeSum = 0;
        int canFit = document.getFitChars(str, width);
        if (str.length() > canFit) {
            StringBuilder line = new StringBuilder();
            // Splits on single spaces, so consecutive spaces produce empty words of zero width.
            String[] words = str.split(" ");
            for (String word : words) {
                double wordWidth = document.stringWidth(word);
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
