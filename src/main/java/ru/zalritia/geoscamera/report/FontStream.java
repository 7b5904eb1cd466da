/*
 * Reads the whole TrueType file into memory and finds its tables through the table directory,
 * reading every field big-endian with u16, s16 and u32. From these it builds glyph widths, a width
 * and a glyph id for each of the 65536 character codes, and the header metrics. It then writes
 * them, followed by a deflated copy of the whole font, into one byte stream.
 */
package ru.zalritia.geoscamera.report;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.DeflaterOutputStream;

/**
 * Turns a TrueType file (the DroidSans.ttf asset) into the font stream that
 * com.pdfjet.Font(PDF, InputStream, boolean) reads: name, metrics, glyph widths, the Unicode to
 * glyph map and the whole font deflated. The PDF then embeds it as an Identity-H font with a
 * ToUnicode map, so Cyrillic text shows and can be read back.
 */
class FontStream {

    static InputStream fromTrueType(InputStream in) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            raw.write(buf, 0, n);
        }
        byte[] ttf = raw.toByteArray();

        // table() returns -1 for an absent table; for post and OS/2 that selects the fallback
        // values below.
        int head = table(ttf, "head");
        int hhea = table(ttf, "hhea");
        int hmtx = table(ttf, "hmtx");
        int maxp = table(ttf, "maxp");
        int cmap = table(ttf, "cmap");
        int post = table(ttf, "post");
        int os2 = table(ttf, "OS/2");

        int numGlyphs = u16(ttf, maxp + 4);
        int numberOfHMetrics = u16(ttf, hhea + 34);
        int[] advanceWidth = new int[numGlyphs];
        for (int i = 0; i < numGlyphs; i++) {
            // Glyphs past numberOfHMetrics share the last advance; each metric takes 4 bytes, so
            // with 3 metrics glyph 5 reads hmtx + 8.
            advanceWidth[i] = u16(ttf, hmtx + 4 * Math.min(i, numberOfHMetrics - 1));
        }

        int[] unicodeToGID = new int[65536];
        readCmap(ttf, cmap, unicodeToGID);
        int[] glyphWidth = new int[65536];
        for (int c = 0; c < 65536; c++) {
            // Unmapped characters (glyph 0) and glyph ids of numGlyphs or more take the width of
            // glyph 0.
            glyphWidth[c] = advanceWidth[unicodeToGID[c] < numGlyphs ? unicodeToGID[c] : 0];
        }

        int ascent = s16(ttf, hhea + 4);
        // Cap height is read only from an OS/2 table of version 2 or higher; otherwise the ascent
        // is used.
        int capHeight = (os2 >= 0 && u16(ttf, os2) >= 2) ? s16(ttf, os2 + 88) : ascent;

        ByteArrayOutputStream deflated = new ByteArrayOutputStream();
        DeflaterOutputStream deflater = new DeflaterOutputStream(deflated);
        deflater.write(ttf);
        // finish() writes the compressed tail, so deflated.size() below counts the complete
        // stream.
        deflater.finish();

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(out);
        byte[] name = fontName(ttf).getBytes("US-ASCII");
        // The reader consumes these fields in exactly this order; moving or dropping one shifts
        // every later field.
        data.writeByte(name.length);
        data.write(name);
        data.writeInt(u16(ttf, head + 18));
        data.writeInt(s16(ttf, head + 36));
        data.writeInt(s16(ttf, head + 38));
        data.writeInt(s16(ttf, head + 40));
        data.writeInt(s16(ttf, head + 42));
        data.writeInt(ascent);
        data.writeInt(s16(ttf, hhea + 6));
        data.writeInt(32);
        data.writeInt(65535);
        data.writeInt(capHeight);
        data.writeInt(post >= 0 ? s16(ttf, post + 8) : 0);
        data.writeInt(post >= 0 ? s16(ttf, post + 10) : 0);
        writeShorts(data, advanceWidth);
        writeShorts(data, glyphWidth);
        writeShorts(data, unicodeToGID);
        data.writeInt(ttf.length);
        data.writeInt(deflated.size());
        deflated.writeTo(data);
        data.flush();
        return new ByteArrayInputStream(out.toByteArray());
    }

    private static void writeShorts(DataOutputStream data, int[] values) throws IOException {
        // Each array is written as its length (an int), then one 16-bit value per element;
        // writeShort keeps only the low 16 bits.
        data.writeInt(values.length);
        for (int value : values) {
            data.writeShort(value);
        }
    }

    /** Offset of the named table, or -1 when the font has none. */
    private static int table(byte[] ttf, String tag) {
        int count = u16(ttf, 4);
        for (int i = 0; i < count; i++) {
            // The directory starts at byte 12 with one 16-byte record per table: the tag is the
            // first 4 bytes, and the table offset is at byte 8.
            int entry = 12 + 16 * i;
            if (new String(ttf, entry, 4).equals(tag)) {
                return (int) u32(ttf, entry + 8);
            }
        }
        return -1;
    }

    /** Fills the map from the Windows Unicode (3,1) subtable in format 4. */
    private static void readCmap(byte[] ttf, int cmap, int[] unicodeToGID) {
        int count = u16(ttf, cmap + 2);
        for (int i = 0; i < count; i++) {
            int record = cmap + 4 + 8 * i;
            int sub = cmap + (int) u32(ttf, record + 4);
            if (u16(ttf, record) != 3 || u16(ttf, record + 2) != 1 || u16(ttf, sub) != 4) {
                continue;
            }
            // The subtable stores the segment count doubled; end codes start at byte 14, and a
            // 2-byte pad precedes the start codes, hence the +2.
            int segments = u16(ttf, sub + 6) / 2;
            int ends = sub + 14;
            int starts = ends + 2 * segments + 2;
            int deltas = starts + 2 * segments;
            int offsets = deltas + 2 * segments;
            for (int s = 0; s < segments; s++) {
                int end = u16(ttf, ends + 2 * s);
                int start = u16(ttf, starts + 2 * s);
                int delta = u16(ttf, deltas + 2 * s);
                int rangeOffset = u16(ttf, offsets + 2 * s);
                for (int c = start; c <= end && c < 0xFFFF; c++) {
                    int gid;
                    if (rangeOffset == 0) {
                        // The delta is added modulo 65536; for example, delta 0xFFE3 maps 0x41 to
                        // (65 + 65507) & 0xFFFF = 36.
                        gid = (c + delta) & 0xFFFF;
                    } else {
                        // The range offset counts from its own entry's position, plus two bytes
                        // per code after start.
                        int at = offsets + 2 * s + rangeOffset + 2 * (c - start);
                        gid = u16(ttf, at);
                        // A zero from the glyph array means no glyph and stays 0.
                        if (gid != 0) {
                            gid = (gid + delta) & 0xFFFF;
                        }
                    }
                    unicodeToGID[c] = gid;
                }
            }
            // Only the first matching subtable is read; if none matches, every character maps to
            // glyph 0.
            return;
        }
    }

    /** The PostScript name (name id 6) in its Windows or Mac form; spaces are dropped. */
    private static String fontName(byte[] ttf) throws IOException {
        int name = table(ttf, "name");
        if (name >= 0) {
            int count = u16(ttf, name + 2);
            int strings = name + u16(ttf, name + 4);
            for (int i = 0; i < count; i++) {
                // Records start at byte 6, 12 bytes each, with the name id at +6, the length at +8
                // and the string offset at +10.
                int record = name + 6 + 12 * i;
                if (u16(ttf, record + 6) != 6) {
                    continue;
                }
                int platform = u16(ttf, record);
                int length = u16(ttf, record + 8);
                int offset = strings + u16(ttf, record + 10);
                String text = platform == 3 ? new String(ttf, offset, length, "UTF-16BE")
                        : new String(ttf, offset, length, "ISO-8859-1");
                // The first record with name id 6 wins, whatever its platform.
                return text.replace(" ", "");
            }
        }
        return "DroidSans";
    }

    private static int u16(byte[] b, int at) {
        // Masking with 0xFF stops sign extension of Java bytes; 0x01 0x02 gives 258.
        return ((b[at] & 0xFF) << 8) | (b[at + 1] & 0xFF);
    }

    private static int s16(byte[] b, int at) {
        // The cast makes the top bit a sign; 0xFF 0xFE gives -2.
        return (short) u16(b, at);
    }

    private static long u32(byte[] b, int at) {
        return ((long) u16(b, at) << 16) | u16(b, at + 2);
    }
}
