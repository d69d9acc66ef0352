package Domain;

import java.util.ArrayList;

/*
 * PSetLeafNodeSet - one set read from a Set-n-FSM.txt file: its columns and the code that
 *                   labels each data row.
 */
public class PSetLeafNodeSet {
    ArrayList<PLeafNodeSet> PLeafNodeSets = new ArrayList<>();
    ArrayList<String> Codes = new ArrayList<>();

    public ArrayList<PLeafNodeSet> getPLeafNodeSets() { return PLeafNodeSets; }
    public void setPLeafNodeSets(ArrayList<PLeafNodeSet> PLeafNodeSets) { this.PLeafNodeSets = PLeafNodeSets; }
    public ArrayList<String> getCodes() { return Codes; }
    public void setCodes(ArrayList<String> Codes) { this.Codes = Codes; }
}
