/*
 * Holds one FSM column as header arrays, a boxed encoding, a primitive column type and member
 * rows. The constructor takes every value at once. Setters can later replace most of them, but
 * PathId and TypeSet have no setter and stay as constructed. Arrays and the list are kept by
 * reference, not copied.
 */
package Domain;

import java.util.ArrayList;

/*
 * PLeafNodeSet - one column of an FSM table: the header rows that describe it (path ids,
 *                SimSeqId, PTypeSetId, TypeSetId, ContentId, encoding, column type) and its
 *                members, one per data row. An unset column type reads 0.
 */
public class PLeafNodeSet {
    String[] PathId, SimSeqId, PTypeSetId, TypeSetId, ContentId, LNMember;
    /**
     * Boxed, so it can be null, and getEncoding then returns null.
     */
    Byte Encoding;
    /**
     * Primitive, so it is 0 until set by the constructor or setLNType.
     */
    byte LNType;
    ArrayList<String> TypeSet;

    public PLeafNodeSet(String[] PathId, String[] SimSeqId, String[] PTypeSetId, String[] TypeSetId,
            String[] ContentId, Byte Encoding, Byte LNType, String[] LNMember, ArrayList<String> TypeSet) {
        this.PathId = PathId;
        this.SimSeqId = SimSeqId;
        this.PTypeSetId = PTypeSetId;
        this.TypeSetId = TypeSetId;
        this.ContentId = ContentId;
        this.Encoding = Encoding;
        // A null type is skipped here, because unboxing it would throw NullPointerException. The
        // field then keeps its default of 0.
        if (LNType != null) {
            this.LNType = LNType;
        }
        this.LNMember = LNMember;
        this.TypeSet = TypeSet;
    }

    public String[] getPathId() { return PathId; }
    public String[] getSimSeqId() { return SimSeqId; }
    public String[] getPTypeSetId() { return PTypeSetId; }
    public String[] getTypeSetId() { return TypeSetId; }
    public String[] getContentId() { return ContentId; }
    public Byte getEncoding() { return Encoding; }
    public byte getLNType() { return LNType; }
    public String[] getLNMember() { return LNMember; }

    public void setSimSeqId(String[] SimSeqId) { this.SimSeqId = SimSeqId; }
    public void setPTypeSetId(String[] PTypeSetId) { this.PTypeSetId = PTypeSetId; }
    public void setTypeSetId(String[] TypeSetId) { this.TypeSetId = TypeSetId; }
    public void setContentId(String[] ContentId) { this.ContentId = ContentId; }
    /**
     * Takes a primitive, so once Encoding is set it cannot be reset to null through this setter.
     */
    public void setEncoding(byte Encoding) { this.Encoding = Encoding; }
    public void setLNType(byte LNType) { this.LNType = LNType; }
    public void setLNMember(String[] LNMember) { this.LNMember = LNMember; }
}
