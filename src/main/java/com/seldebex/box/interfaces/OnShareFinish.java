/*
 * Reports the end of a share as one int result, whose values are defined by the caller.
 */
package com.seldebex.box.interfaces;

public  interface OnShareFinish {
    void isSuccess(int result);
}
