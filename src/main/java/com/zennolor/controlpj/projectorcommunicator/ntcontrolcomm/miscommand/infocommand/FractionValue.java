package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.infocommand;

/**
 * The two integers of an "a/b" reply. For the QTM intake temperature the first is Celsius and the
 * second Fahrenheit, so "25/77" gives 25 and 77.
 */
public class FractionValue {
    private final int celsius;
    private final int fahrenheit;

    public FractionValue(int celsius, int fahrenheit) {
        this.celsius = celsius;
        this.fahrenheit = fahrenheit;
    }

    public int getCelsius() {
        return celsius;
    }

    public int getFahrenheit() {
        return fahrenheit;
    }
}
