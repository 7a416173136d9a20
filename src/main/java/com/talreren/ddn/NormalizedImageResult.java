/*
 * Holds a normalized image and writes it out: names ending in ".pdf" get the image as a PDF page,
 * and any other name goes to the native saver. When the PDF already exists, every existing page is
 * rendered to a bitmap, and a new document is built from those bitmaps plus the image, then
 * written over the file.
 */
package com.talreren.ddn;

import android.graphics.Bitmap;
import android.graphics.pdf.PdfDocument;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import com.talreren.core.CoreException;
import com.talreren.core.ImageData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NormalizedImageResult {
    /**
     * Set by DocumentNormalizer's normalize methods from the native result.
     */
    public ImageData image;

    /**
     * Save the normalized result to a file or PDF
     *
     * @param fileName The file name or PDF.
     */
    public void saveToFile(String fileName) throws DocumentNormalizerException, CoreException, IOException {
        // A null or empty name, or a null image, returns silently without writing anything.
        if(fileName == null || "".equals(fileName)){
            return;
        }
        if(image == null){
            return;
        }

        // The suffix check is case-sensitive, so "scan.PDF" goes to the native saver instead.
        if(fileName.endsWith(".pdf")){
            PdfDocument pdfDocument = new PdfDocument();
            Bitmap tempBitmap = image.toBitmap();
            File file = new File(fileName);
            if(file.exists()){
                List<Bitmap> bitmapList = new ArrayList<>();
                try {
                    // Each resource opened here is closed in its own finally block, innermost
                    // first, even when rendering fails.
                    ParcelFileDescriptor parcelFileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE);
                    try {
                        PdfRenderer pdfRenderer = new PdfRenderer(parcelFileDescriptor);
                        try {
                            int pageCount = pdfRenderer.getPageCount();
                            for (int i = 0; i < pageCount; i++) {
                                PdfRenderer.Page page = pdfRenderer.openPage(i);
                                try {
                                    // Each page is rendered into an ARGB_8888 bitmap of the page's
                                    // own size, which becomes that page's size in the rewritten
                                    // file.
                                    Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
                                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                                    bitmapList.add(bitmap);
                                } finally {
                                    page.close();
                                }
                            }
                        } finally {
                            pdfRenderer.close();
                        }
                    } finally {
                        parcelFileDescriptor.close();
                    }
                } catch (IOException | RuntimeException e) {
                    // On a read failure the new document is closed and the error rethrown before
                    // the file is written, so the existing file stays as it was.
                    pdfDocument.close();
                    throw e;
                }
                // The new image becomes the last page; a file with three pages is rewritten with
                // four.
                bitmapList.add(tempBitmap);
                saveToNewPdf(fileName, pdfDocument, bitmapList);
                bitmapList.clear();
            }else{
                saveToNewPdf(fileName, pdfDocument, Collections.singletonList(tempBitmap));
            }

        }else{
            saveToNewFile(image, fileName);
        }
    }

    /**
     * Each page gets its bitmap's dimensions and the bitmap drawn at the origin. The document is
     * closed in finally even if writing fails, so it cannot be reused after this call.
     */
    private void saveToNewPdf(String fileName, PdfDocument pdfDocument, List<Bitmap> bitmapList) throws IOException {
        for (Bitmap bitmap : bitmapList) {
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(
                    bitmap.getWidth(), bitmap.getHeight(), 1).create();

            PdfDocument.Page page = pdfDocument.startPage(pageInfo);
            page.getCanvas().drawBitmap(bitmap, 0.0f, 0.0f, null);
            pdfDocument.finishPage(page);
        }
        FileOutputStream fos = new FileOutputStream(fileName);
        try {
            pdfDocument.writeTo(fos);
        } finally {
            pdfDocument.close();
            fos.close();
        }
    }

    private void saveToNewFile(ImageData imageData, String fileName) throws DocumentNormalizerException {
        // The native saver returns a status object; a nonzero code is rethrown as a new exception
        // with the same code and message, and zero means success.
        DocumentNormalizerException fileError = DocumentNormalizer.nativeSaveToFile(imageData, fileName);
        if (fileError.errorCode != 0) {
            throw new DocumentNormalizerException(fileError.errorCode, fileError.getMessage());
        }
    }
}
