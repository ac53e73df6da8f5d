package com.rentatix.rentatix.ui;

final class MatrixUpdateTask implements Runnable
{
    final TranslatedWebView view;

    MatrixUpdateTask(TranslatedWebView view)
    {
        this.view = view;
    }

    @Override
    public final void run()
    {
        // apply the matrix
        view.drawMatrix.setValues(view.pendingMatrixValues);
        // apply the calibration translate for the tracking reference
        view.drawMatrix.preTranslate(view.refX, view.refY);
        // apply the inner content scale
        view.drawMatrix.preScale(view.refWidth / view.webView.getWidth(), view.refHeight / view.webView.getHeight());
        // offset so that the center point of the matrix is in the top left corner
        view.drawMatrix.postScale(view.getWidth() / 2f, -view.getHeight() / 2f);
        view.drawMatrix.postTranslate(view.getWidth() / 2f, view.getHeight() / 2f);
        view.invalidate();
    }
}
