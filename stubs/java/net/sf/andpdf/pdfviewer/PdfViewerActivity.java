/* Stand-in for the andpdf PDF viewer library (served by no registry): opens the file named by the extra and shows its name. */
package net.sf.andpdf.pdfviewer;

import java.io.File;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public abstract class PdfViewerActivity extends Activity {

	public static final String EXTRA_PDFFILENAME = "net.sf.andpdf.extra.PDFFILENAME";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView view = new TextView(this);
		String name = getIntent().getStringExtra(EXTRA_PDFFILENAME);
		if (name != null) {
			File file = new File(name);
			view.setText(file.canRead() ? file.getName() : "Cannot open " + name);
		}
		setContentView(view);
	}

	/**
	 * These ids are never read here; the andpdf viewer uses them for its page, zoom and password
	 * controls.
	 */
	public abstract int getPreviousPageImageResource();

	public abstract int getNextPageImageResource();

	public abstract int getZoomInImageResource();

	public abstract int getZoomOutImageResource();

	public abstract int getPdfPasswordLayoutResource();

	public abstract int getPdfPageNumberResource();

	public abstract int getPdfPasswordEditField();

	public abstract int getPdfPasswordOkButton();

	public abstract int getPdfPasswordExitButton();

	public abstract int getPdfPageNumberEditField();
}
