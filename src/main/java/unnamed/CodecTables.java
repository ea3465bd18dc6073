/*
 * Holds a raw byte buffer and six three-level short tables as public fields; the constructor only
 * passes its arguments to ParameterBase.
 */
package unnamed;

public final class CodecTables extends ParameterBase {

    public byte[] rawBytes;

    public short[][][] coefficients;
    public short[][][] tablesH;
    public short[][][] tablesJ;
    public short[][][] tablesM;
    public short[][][] tablesN;
    public short[][][] tablesP;

    public CodecTables(boolean share_data, ParameterSpec observer) {
        super(share_data, observer);
    }
}
