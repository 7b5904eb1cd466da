/*
 * Accepts any file or directory whose name ends in the case-sensitive suffix .pdf. For example,
 * report.pdf passes and report.PDF does not.
 */
package ru.zalritia.geoscamera.report;

import java.io.File;
import java.io.FileFilter;

class PdfFileFilter implements FileFilter {
    final ReportListAdapter adapter;

    PdfFileFilter(ReportListAdapter adapter) {
        super();

        this.adapter = adapter;
    }

    @Override
    public boolean accept(File pathname) {
        return pathname.getName().endsWith(".pdf");
    }
}
