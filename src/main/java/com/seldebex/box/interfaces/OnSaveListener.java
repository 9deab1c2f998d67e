package com.seldebex.box.interfaces;

public interface OnSaveListener {
    /**
     * Save result callback. The flag and an error text are passed together.
     */
    void isSuccess(boolean isSuccess, String error);
}
