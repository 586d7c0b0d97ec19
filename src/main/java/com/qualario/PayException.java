/*
 * Checked exception that carries a message plus an integer code, which can be changed after
 * construction.
 */
package com.qualario;

public class PayException extends Exception
{
    private int mCode;

    public PayException(String message,int code)
    {
        super(message);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }

    public void setCode(int code) {
        mCode = code;
    }

}
