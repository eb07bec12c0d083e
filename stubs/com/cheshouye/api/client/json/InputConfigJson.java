// Stands in for com.cheshouye.api.client.json.InputConfigJson (cheshouye SDK, not served; json.e in the
// app): how many characters of the engine, frame (VIN) and registration numbers a city's query needs;
// 0 = not needed, -1 = all.
package com.cheshouye.api.client.json;

public class InputConfigJson {
    private int engineno;
    private int classno;
    private int registno;

    public int getEngineno() {
        return engineno;
    }

    public int getClassno() {
        return classno;
    }

    public int getRegistno() {
        return registno;
    }
}
