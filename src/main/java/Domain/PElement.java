/*
 * Holds one leaf node as strings and string lists. The constructor sets every field and the
 * getters read them back; there are no setters, so the values stay fixed after construction.
 */
package Domain;

import java.util.ArrayList;

/*
 * PElement - one leaf node of a document in table L, read from one line of a test file.
 */
public class PElement {
    String LeafIndex, Content, CECId;
    ArrayList<String> Path, ID, Classes, DataType;
    String PathId, SimSeqId, PTypeSetId, TypeSetId, ContentId;

    /**
     * Each argument is stored as given, with no copy or null check. Later changes the caller makes
     * to the lists show through the getters. ContentId is stored here, but the class has no getter
     * for it.
     */
    public PElement(String LeafIndex, ArrayList<String> Path, ArrayList<String> ID, ArrayList<String> Classes,
            ArrayList<String> DataType, String PathId, String SimSeqId, String PTypeSetId, String TypeSetId,
            String ContentId, String Content, String CECId) {
        this.LeafIndex = LeafIndex;
        this.Path = Path;
        this.ID = ID;
        this.Classes = Classes;
        this.DataType = DataType;
        this.PathId = PathId;
        this.SimSeqId = SimSeqId;
        this.PTypeSetId = PTypeSetId;
        this.TypeSetId = TypeSetId;
        this.ContentId = ContentId;
        this.Content = Content;
        this.CECId = CECId;
    }

    public String getLeafIndex() { return LeafIndex; }
    public String getContent() { return Content; }
    public ArrayList<String> getPath() { return Path; }
    public ArrayList<String> getID() { return ID; }
    public ArrayList<String> getClasses() { return Classes; }
    public ArrayList<String> getDataType() { return DataType; }
    public String getPTypeSetId() { return PTypeSetId; }
    public String getTypeSetId() { return TypeSetId; }
    public String getCECId() { return CECId; }
    public String getPathId() { return PathId; }
    public String getSimSeqId() { return SimSeqId; }
}
