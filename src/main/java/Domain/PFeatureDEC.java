package Domain;

import java.util.ArrayList;

/*
 * PFeatureDEC - one simple tree edit cluster of the master dictionary: its id, path, id
 *               sequence and class sequence. Clusters sort in ascending numeric order of their ids.
 */
public class PFeatureDEC implements Comparable<PFeatureDEC> {
    String idxFDEC;
    ArrayList<String> Path, IDSet, ClassSet;

    public PFeatureDEC(String idxFDEC, ArrayList<String> Path, ArrayList<String> IDSet, ArrayList<String> ClassSet) {
        this.idxFDEC = idxFDEC;
        this.Path = Path;
        this.IDSet = IDSet;
        this.ClassSet = ClassSet;
    }

    public String getidxFDEC() { return idxFDEC; }
    public ArrayList<String> getPath() { return Path; }
    public ArrayList<String> getIDSet() { return IDSet; }
    public ArrayList<String> getClassSet() { return ClassSet; }

    @Override
    public int compareTo(PFeatureDEC other) {
        return Integer.compare(Integer.parseInt(idxFDEC), Integer.parseInt(other.idxFDEC));
    }
}
