package Domain;

import java.util.ArrayList;

/*
 * PMstPathStr - one entry of the master path dictionary: an id and its tree path.
 *               Entries sort in ascending numeric order of their ids.
 */
public class PMstPathStr implements Comparable<PMstPathStr> {
    String Index;
    ArrayList<String> Key;

    public PMstPathStr(String Index, ArrayList<String> Key) {
        this.Index = Index;
        this.Key = Key;
    }

    public String GetIndex() { return Index; }
    public ArrayList<String> GetKey() { return Key; }

    @Override
    public int compareTo(PMstPathStr other) {
        return Integer.compare(Integer.parseInt(Index), Integer.parseInt(other.Index));
    }
}
