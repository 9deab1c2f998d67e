package com.seldebex.box.interfaces;

public interface OnSaveListener {
    /**
     * Save result callback: true and the saved picture's path, or false and the error text.
     */
    void isSuccess(boolean isSuccess, String pathOrError);
}
