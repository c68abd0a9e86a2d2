/*
 * Each override gives the viewer base class the id of one of the app's resources. Four are
 * drawables for the page and zoom buttons, two are layouts for the password and page number
 * dialogs, and four are view ids of the fields and buttons.
 */
package com.dratevan.android.cms.pdf;

import com.dratevan.android.broadcast.inscape.R;

import net.sf.andpdf.pdfviewer.PdfViewerActivity;

/**
 * The PDF viewer with the app's own buttons, dialogs and fields.
 */
public class PDFViewerCustomActivity extends PdfViewerActivity {

	@Override
	public int getPreviousPageImageResource() {
		return R.drawable.left_arrow;
	}

	@Override
	public int getNextPageImageResource() {
		return R.drawable.right_arrow;
	}

	@Override
	public int getZoomInImageResource() {
		return R.drawable.zoom_in;
	}

	@Override
	public int getZoomOutImageResource() {
		return R.drawable.zoom_out;
	}

	@Override
	public int getPdfPasswordLayoutResource() {
		return R.layout.pdf_file_password;
	}

	@Override
	public int getPdfPageNumberResource() {
		return R.layout.dialog_pagenumber;
	}

	@Override
	public int getPdfPasswordEditField() {
		return R.id.etPassword;
	}

	@Override
	public int getPdfPasswordOkButton() {
		return R.id.btOK;
	}

	@Override
	public int getPdfPasswordExitButton() {
		return R.id.btExit;
	}

	@Override
	public int getPdfPageNumberEditField() {
		return R.id.pagenum_edit;
	}
}
