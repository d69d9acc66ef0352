/*
 * Tests PrintJsonFormat.Run end to end. Each test builds a temporary base folder with documents
 * under Test, master files under Output/TXT and FSM tables or sets under FSM/TXT. It then runs Run
 * and parses the JSON written under FSM/JSON. Results are compared as Gson JsonElements, so
 * whitespace in the output does not matter. Where output order is not fixed, the tests compare
 * sets instead of arrays.
 */
package Service;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PrintJsonFormatTest {
    /**
     * Seven header rows, each a label followed by three column cells. A PathId cell of "1,2" is
     * expected as the list ['1','2'], and the type ZZ is expected as an empty ColType.
     */
    static final String FSMHeader = "PathId\t1,2\t3\t4\nSimSeqId\t11\t12\t13\nPTypeSetId\t21\t22\t23\n"
            + "TypeSetId\t31\t32\t33\nContentId\t41\t42\t43\nEncoding\t1\t2\t3\nType\tMT\tOD\tZZ";
    /**
     * Eleven tab-separated names. In the output, LeafIndex is expected under the key "Leaf Index".
     */
    static final String Header = "LeafIndex\tContent\tPath\tIDSeq\tClassSeq\tTypeSet\tTypeL2SetId\tTypeL1SetId\tCECId\tPathId\tSimTECId";

    /**
     * JUnit gives each test a new empty folder, so no test sees another test's files.
     */
    @TempDir
    Path Dir;

    static void write(Path Base, String Name, String... Lines) throws IOException {
        Path File = Base.resolve(Name);
        // Parent folders are created, so nested names such as "FSM/TXT/Set-1-FSM.txt" work. Each
        // Lines entry becomes one line of the file.
        Files.createDirectories(File.getParent());
        Files.write(File, Arrays.asList(Lines));
    }

    static String leaf(String Content) {
        // Builds a leaf row with index 0. Bracketed lists such as "[html, p]" are expected in the
        // JSON as arrays such as ['html','p'].
        return "0\t" + Content + "\t[html, p]\t[i1]\t[c1]\t[1, 2]\t5\t6\t12-3\t7\t8";
    }

    static void run(Path Base) throws Exception {
        // FSM is created before Run, and Run is given the folder with a trailing separator.
        Files.createDirectories(Base.resolve("FSM"));
        new PrintJsonFormat().Run(Base + "/");
    }

    static JsonElement read(Path Base, String Name) throws IOException {
        return JsonParser.parseString(Files.readString(Base.resolve("FSM/JSON/" + Name)));
    }

    static JsonElement json(String Text) {
        // Single quotes are turned into double quotes, so expected JSON can be written without
        // escapes. Any apostrophe in the text is turned as well.
        return JsonParser.parseString(Text.replace('\'', '"'));
    }

    /** Runs with System.out captured, prints a line after Run, and returns what reached the caller's stream. */
    static String runCapturingStdout(Path Base) throws Exception {
        // System.out is restored in finally, so later tests print normally even when Run throws.
        PrintStream StdOut = System.out;
        ByteArrayOutputStream Captured = new ByteArrayOutputStream();
        System.setOut(new PrintStream(Captured, true, "UTF-8"));
        try {
            run(Base);
            // This line reaches Captured only if Run leaves System.out open and pointing at the
            // caller's stream.
            System.out.println("after Run");
        } finally {
            System.setOut(StdOut);
        }
        return Captured.toString("UTF-8");
    }

    @Test
    void tableLWritesWebpageAndOnePageArrayPerDocument() throws Exception {
        // a.txt has two rows, the second with an empty IDSeq; b.txt has one row, so three rows in
        // all.
        write(Dir, "Test/a.txt", Header, leaf("Hello"), "1\tWorld\t[html]\t[]\t[c2]\t[3]\t5\t6\t13-4\t9\t10");
        write(Dir, "Test/b.txt", Header, leaf("Only"));
        run(Dir);

        Set<JsonElement> Names = new HashSet<>();
        // Only the values of the Webpage objects are collected into a set, so neither file order
        // nor key names are checked.
        for (JsonElement Doc : read(Dir, "Webpage.json").getAsJsonArray()) {
            Names.addAll(Doc.getAsJsonObject().asMap().values());
        }
        assertEquals(Set.of(json("'a.txt'"), json("'b.txt'")), Names);

        JsonArray First = read(Dir, "page-0001.json").getAsJsonArray();
        JsonArray Second = read(Dir, "page-0002.json").getAsJsonArray();
        // The file-to-page order is not fixed, so the page for a.txt is found by its size of 2.
        JsonArray Two = First.size() == 2 ? First : Second;
        assertEquals(3, First.size() + Second.size());
        assertEquals(json("{'Leaf Index':'0','Content':'Hello','Path':['html','p'],'IDSeq':['i1'],'ClassSeq':['c1'],"
                + "'TypeSet':['1','2'],'TypeL2SetId':'5','TypeL1SetId':'6','CECId':'12-3','PathId':'7','SimTECId':'8'}"), Two.get(0));
        assertEquals(json("['html']"), Two.get(1).getAsJsonObject().get("Path"));
    }

    @Test
    void tableLClosesEveryDocumentAndPageFile() throws Exception {
        write(Dir, "Test/a.txt", Header, leaf("A"));
        write(Dir, "Test/b.txt", Header, leaf("B"));
        // A row with only two fields. run does not catch exceptions, so the test passes only if
        // Run copes with this row without throwing.
        write(Dir, "Test/bad.txt", Header, "0\tshort");
        run(Dir);
        // The real path resolves symlinks, so it matches the targets of the /proc/self/fd links.
        Path Base = Dir.toRealPath();
        // This Linux process view lists every open descriptor; none may still point inside the
        // base folder.
        try (Stream<Path> Fds = Files.list(Path.of("/proc/self/fd"))) {
            assertEquals(0, Fds.filter(Fd -> {
                try {
                    return Files.readSymbolicLink(Fd).startsWith(Base);
                } catch (IOException e) {
                    return false;
                }
            }).count());
        }
    }

    @Test
    void emptyTestFolderLeavesCallerStdoutOpen() throws Exception {
        Files.createDirectories(Dir.resolve("Test"));
        assertTrue(runCapturingStdout(Dir).contains("after Run"));
        // With no FSM table input, TableAFSM.json is still expected, as an empty array.
        assertEquals(json("[]"), read(Dir, "TableAFSM.json"));
    }

    @Test
    void masterDictionaryIsWrittenInNumericIdOrder() throws Exception {
        // Ids are written as 12 then 3. Numeric order puts 3 first, while string order would put
        // "12" first.
        write(Dir, "Output/TXT/MasterContent.txt", "Id\tContent", "12\ttwelve", "3\tthree");
        write(Dir, "Output/TXT/MasterPath.txt", "Id\tPath", "12\t[html, body]", "3\t[html]");
        write(Dir, "Output/TXT/MasterDataType.txt", "Id\tType", "12\t[1, 2]", "3\t[3]");
        // The empty ID list "[]" is expected as [''] in MasterSimTEC.json.
        write(Dir, "Output/TXT/MasterSimTEC.txt", "Id\tPath\tID\tClass", "12\t[html, body]\t[a]\t[c]", "3\t[html]\t[]\t[d]");
        run(Dir);

        assertEquals(json("[{'3':'three'},{'12':'twelve'}]"), read(Dir, "MasterContent.json"));
        assertEquals(json("[{'3':['html']},{'12':['html','body']}]"), read(Dir, "MasterPath.json"));
        assertEquals(json("[{'SimTECId':'3','Path':['html'],'IDSeq':[''],'ClassSeq':['d']},"
                + "{'SimTECId':'12','Path':['html','body'],'IDSeq':['a'],'ClassSeq':['c']}]"), read(Dir, "MasterSimTEC.json"));
        // MasterDataType is compared as a set, so its order is not checked.
        assertEquals(new HashSet<>(json("[{'3':['3']},{'12':['1','2']}]").getAsJsonArray().asList()),
                new HashSet<>(read(Dir, "MasterDataType.json").getAsJsonArray().asList()));
    }

    @Test
    void tableFSMWritesEachColumnsSchemaAndOneRowPerDocument() throws Exception {
        write(Dir, "Test/a.txt", Header, leaf("A"));
        write(Dir, "Test/b.txt", Header, leaf("B"));
        // The row after the end marker, d3, is expected to be dropped. The first cell of each kept
        // row, d1 or d2, is also left out.
        write(Dir, "FSM/TXT/TableAFSM.txt", FSMHeader, "d1\ta\tb\tc", "d2\td\te\tf", "-oO End of Aligned Table Oo-", "d3\tx\ty\tz");
        run(Dir);

        // Encoding is expected as a number, not a string.
        assertEquals(json("[{'PathId':['1','2'],'SimSeqId':['11'],'PTypeSetId':['21'],'TypeSetId':['31'],'ContentId':['41'],'Encoding':1,'ColType':'MT'},"
                + "{'PathId':['3'],'SimSeqId':['12'],'PTypeSetId':['22'],'TypeSetId':['32'],'ContentId':['42'],'Encoding':2,'ColType':'OD'},"
                + "{'PathId':['4'],'SimSeqId':['13'],'PTypeSetId':['23'],'TypeSetId':['33'],'ContentId':['43'],'Encoding':3,'ColType':''}]"),
                read(Dir, "SchemaTableFSM.json"));
        assertEquals(json("[['a','b','c'],['d','e','f']]"), read(Dir, "TableAFSM.json"));
    }

    @Test
    void setsAreWrittenAroundASetWhoseFileIsMissing() throws Exception {
        // Single-space cells are expected as ''. Unlike the table rows, the first cell of each set
        // row is kept.
        write(Dir, "FSM/TXT/Set-1-FSM.txt", FSMHeader, "c1\tx\t \tz", "c2\t \ty\tw");
        write(Dir, "FSM/TXT/Set-3-FSM.txt", "PathId\t5", "SimSeqId\t15", "PTypeSetId\t25", "TypeSetId\t35",
                "ContentId\t45", "Encoding\t-5", "Type\tMC", "k1\tq");
        for (int iSet = 1; iSet <= 3; iSet++) {
            // Index files exist for sets 1 to 3, but Set-2-FSM.txt does not.
            write(Dir, "FSM/TXT/Set-" + iSet + "-Index.txt", "");
        }
        String Stdout = runCapturingStdout(Dir);

        JsonArray Schema1 = read(Dir, "SchemaSet-1-FSM.json").getAsJsonArray();
        // Set schema entries carry no ColType key.
        assertEquals(json("{'PathId':['3'],'SimSeqId':['12'],'PTypeSetId':['22'],'TypeSetId':['32'],'ContentId':['42'],'Encoding':2}"), Schema1.get(1));
        assertEquals(json("[['c1','x','','z'],['c2','','y','w']]"), read(Dir, "Set-1-FSM.json"));
        assertEquals(json("[{'PathId':['5'],'SimSeqId':['15'],'PTypeSetId':['25'],'TypeSetId':['35'],'ContentId':['45'],'Encoding':-5}]"),
                read(Dir, "SchemaSet-3-FSM.json"));
        assertEquals(json("[['k1','q']]"), read(Dir, "Set-3-FSM.json"));
        assertTrue(Stdout.contains("after Run"));
        // Checks that Run has not left System.out pointing into the last set file.
        assertFalse(Files.readString(Dir.resolve("FSM/JSON/Set-3-FSM.json")).contains("after Run"));
    }

    @Test
    void secondRunInOneJvmWritesOnlyItsOwnFolder() throws Exception {
        // A uses id 12 and B uses id 3. A also gets an extra document and a second table row.
        Path A = Dir.resolve("a"), B = Dir.resolve("b");
        for (Path Base : new Path[] {A, B}) {
            String Id = Base == A ? "12" : "3";
            write(Base, "Output/TXT/MasterContent.txt", "Id\tContent", Id + "\ttext" + Id);
            write(Base, "Output/TXT/MasterPath.txt", "Id\tPath", Id + "\t[html]");
            write(Base, "Output/TXT/MasterSimTEC.txt", "Id\tPath\tID\tClass", Id + "\t[html]\t[a]\t[c]");
            write(Base, "Test/" + Id + ".txt", Header, leaf("Doc" + Id));
        }
        write(A, "Test/second.txt", Header, leaf("Second"));
        write(A, "FSM/TXT/TableAFSM.txt", FSMHeader, "d1\ta\tb\tc", "d2\td\te\tf");
        write(B, "FSM/TXT/TableAFSM.txt", FSMHeader, "d1\tg\th\ti");

        // B's output from a run on its own becomes the baseline.
        run(B);
        Map<String, String> Alone = new HashMap<>();
        for (Path File : Files.list(B.resolve("FSM/JSON")).toList()) {
            Alone.put(File.getFileName().toString(), Files.readString(File));
        }
        run(A);
        // After A runs, B's files must match the baseline byte for byte. Only file names present
        // in the baseline are checked.
        run(B);
        for (Map.Entry<String, String> Entry : Alone.entrySet()) {
            assertEquals(Entry.getValue(), Files.readString(B.resolve("FSM/JSON/" + Entry.getKey())), Entry.getKey());
        }
    }
}
