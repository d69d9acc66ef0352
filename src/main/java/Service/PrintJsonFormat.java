/*
 * Converts tab-separated text results under a base folder into pretty-printed JSON files in its
 * FSM/JSON/ subfolder, using Gson. Run drives the whole flow: it parses every test document into
 * TableL, reads and writes the four master dictionaries, writes one JSON file per page, loads and
 * writes the aligned table's schema and rows, and finally each numbered set's schema and rows.
 * Every writer saves System.out, points it at a UTF-8 file stream, prints one JSON array, closes
 * the stream and restores the saved stream. Because of that shared global stream, no two writers
 * may run at the same time. The fields are filled by the read steps and used by later print steps,
 * so Run's call order matters.
 */
package Service;

import Domain.PElement;
import Domain.PFeatureDEC;
import Domain.PLeafNodeSet;
import Domain.PMstPathStr;
import Domain.PSetLeafNodeSet;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/* 
 * PrintJsonFormat - a class that print the following information in the JSON format: 
 *                   -Table [L]
 *                   -TableFSM:
 *                       +FSM schema in the JSON format SchemaTableFSM.json
 *                       +FSM in the JSON format TableAFSM.json
 *                   -Master Leaf Node Dictionary (4 outputs)
 *                       +MasterContent
 *                       +MasterDataType
 *                       +MasterPath
 *                       +MasterSimTEC
 */

public class PrintJsonFormat {
    /**
     * One inner list per test file that ReadTableL parsed without error, in listing order. Its
     * size sets both how many page files PrintTableL writes and how many rows PrintTableA writes.
     */
    ArrayList<ArrayList<PElement>>	TableL =	new ArrayList<>();      // PElement: table L
    ArrayList<PMstPathStr>     	        MasterPath =	new ArrayList<>();      // PMstPathStr: master tree path
    ArrayList<PFeatureDEC>               MasterSimTEC =	new ArrayList<>();      // PFeatureDEC: master simple tree edit cluster
    /**
     * Sorted by key, so MasterContent.json lists entries in ascending key order. A key repeated in
     * the text file keeps only its last value.
     */
    TreeMap<Integer, String>             MasterContent =	new TreeMap<>();        // TreeMap: master content
    /**
     * Hash ordered, so the entry order in MasterDataType.json does not follow key order.
     */
    HashMap<Integer, ArrayList<String>>         MasterDataType =new HashMap<>();        // Map: master data type
    /**
     * One PLeafNodeSet per column of TableAFSM.txt, filled by readTableFSM and then read by both
     * PrintSchemaTableA and PrintTableA.
     */
    ArrayList<PLeafNodeSet>			TableFSM=	new ArrayList<>();      // FSM
    /**
     * Holds one entry per numbered set in set-number order, so entry iSet-1 belongs to set iSet.
     */
    ArrayList<PSetLeafNodeSet>			TableSetFSMList =  new ArrayList<>();          
    /**
     * outputFolder is set by Run before any writer runs, and every JSON file name is built on it.
     */
    String outputFolder, testFolder;
    
    public void Run(String Folder) throws Exception {
        // Folder is joined by plain string concatenation, so it must already end with a path
        // separator. For example, "data/" gives "data/FSM/JSON/".
        outputFolder =  Folder + "FSM/JSON/";
        testFolder =    Folder + "Test";
        // mkdir creates only the last folder level, so the FSM part of the path has to exist
        // already.
        CheckFolder(outputFolder);
        
        // This must run first: it fills TableL, which both PrintTableL and PrintTableA depend on.
        ReadTestFile(Folder);
        
        PrintMasterContent(Folder);
        PrintMasterPath(Folder);
        PrintMasterDataType(Folder);
        PrintMasterSimTEC(Folder);
        PrintTableL();
        // PrintSchemaTableA also loads TableFSM, so it has to come before PrintTableA, which only
        // reads that field.
        PrintSchemaTableA(Folder);
        PrintTableA();
        PrintSet(Folder);
    }
	
    /**
     * Creates the folder only when it is missing; an existing folder is left as it is.
     */
    private void CheckFolder(String Folder){
        File CheckingFolder = new File(Folder);
        if(!CheckingFolder.exists()){
            CheckingFolder.mkdir();
        }
    }

    /**
     * Writes two files for each set numbered 1..count: SchemaSet-i-FSM.json holds the column
     * schema, and Set-i-FSM.json holds the rows. All sets are parsed before any file is written.
     */
    private void PrintSet(String Folder) throws IOException { 

        // The count assumes set files are numbered consecutively from 1. With count 3, the loop
        // reads Set-1, Set-2 and Set-3 text files.
        int count = countSet(Folder);
        if(count == 0) {
            return;
        }      
        for(int iSet = 1; iSet <= count; iSet++) {
            TableSetFSMList.add(getTableSet(String.valueOf(iSet),Folder));
        }
        for(int iSet = 1; iSet <= count; iSet++) {
        ArrayList<ArrayList<String>> ASets = new ArrayList<>();    
            PrintStream StdOut = System.out; 
            try {       
                // PrintSchemaSet does its own redirect and restore, so it must finish before this
                // method takes over System.out for the row file.
                PrintSchemaSet(TableSetFSMList.get(iSet-1), iSet);
                PrintStream fileStream = new PrintStream(new BufferedOutputStream(new FileOutputStream(outputFolder + "Set-" + iSet + "-FSM.json", false)), true, "UTF-8");                                
                System.setOut(fileStream);
                
                int ColSize = TableSetFSMList.get(iSet-1).getPLeafNodeSets().size();
                // The row count comes from the first column's member array. This requires at least
                // one column, and every column must have as many members as the set has data rows.
                int RowSize = TableSetFSMList.get(iSet-1).getPLeafNodeSets().get(0).getLNMember().length;
                ArrayList<PLeafNodeSet>  table  =   TableSetFSMList.get(iSet-1).getPLeafNodeSets();                                 
                
                for (int iRow = 0; iRow < RowSize; iRow++) {            
                    ArrayList Sets_array = new ArrayList<>();
                    // Each output row starts with the set's code for that row, followed by one
                    // cell per column.
                    Sets_array.add(TableSetFSMList.get(iSet-1).getCodes().get(iRow));
                    
                    for(int iCol = 0; iCol < ColSize; iCol++){
                        String content;
                        // A cell holding exactly one space is written as an empty string. Any
                        // other value, including a longer run of spaces, is kept unchanged.
                        if(" ".equals(table.get(iCol).getLNMember()[iRow])) {  
                            content = "";
                        }else{                   
                            content = table.get(iCol).getLNMember()[iRow];
                        }
                        Sets_array.add(content);
                    }
                    ASets.add(Sets_array);
                }
               
                Gson gson = new GsonBuilder().setPrettyPrinting().create();
                String jsonMSets = gson.toJson(ASets);                    
                System.out.println(jsonMSets);
                System.out.close();
                System.setOut(StdOut);
                
            } catch (Exception e) {
                // If the failure happened after the redirect, the file stream is closed and
                // standard output comes back. The set is then logged and skipped, and the loop
                // moves on to the next set.
                if (System.out != StdOut) {
                    System.out.close();
                }
                System.setOut(StdOut);
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Builds one map per column with six schema fields. Since each map is a HashMap, the key order
     * inside each JSON object is not fixed.
     */
    private void PrintSchemaSet(PSetLeafNodeSet set, Integer iSet) throws FileNotFoundException, UnsupportedEncodingException {
        ArrayList<Map> MSchema = new ArrayList<>();     
        PrintStream StdOut = System.out;
        PrintStream fileStream = new PrintStream(new BufferedOutputStream(new FileOutputStream(outputFolder + "SchemaSet-" + iSet + "-FSM.json", false)), true, "UTF-8");                                
        System.setOut(fileStream);
        
        int FieldSize = set.getPLeafNodeSets().size();
        for(int iCol = 0; iCol < FieldSize; iCol++) {
            Map Schema = new HashMap<>();            
            Schema.put("PathId", set.getPLeafNodeSets().get(iCol).getPathId());
            Schema.put("SimSeqId", set.getPLeafNodeSets().get(iCol).getSimSeqId());
            Schema.put("PTypeSetId", set.getPLeafNodeSets().get(iCol).getPTypeSetId());
            Schema.put("TypeSetId", set.getPLeafNodeSets().get(iCol).getTypeSetId());
            Schema.put("ContentId", set.getPLeafNodeSets().get(iCol).getContentId());
            Schema.put("Encoding", set.getPLeafNodeSets().get(iCol).getEncoding());
            MSchema.add(Schema);
        }          
        
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        String jsonMSchema = gson.toJson(MSchema);                    
        System.out.println(jsonMSchema);
        System.out.close();
        System.setOut(StdOut);
    }

    /**
     * Counts the files in FSM/TXT whose names contain both "Set" and "Index", and returns 0 when
     * the folder is missing or empty.
     */
    private Integer countSet(String Folder) {
        Integer setCount = 0;
        File file = new File(Folder + "FSM/TXT");
        // listFiles returns null for a missing folder, so the exists check is what keeps
        // outputFiles from being dereferenced in that case.
        File[] outputFiles = file.listFiles();
        if (!file.exists()) { 
            System.out.println("Folder not found!");
        } else if (outputFiles.length > 0) {
            for (int iOutputDoc = 0; iOutputDoc < outputFiles.length; iOutputDoc++) {
                if (outputFiles[iOutputDoc].getName().contains("Set") && outputFiles[iOutputDoc].getName().contains("Index")) {
                    setCount++;
                }
            }
        }
        return setCount;
    }

    /**
     * Parses Set-<code>-FSM.txt. The first 7 lines are header rows, with one tab-separated cell
     * per column after a leading label cell. Every later line is a data row whose cell 0 is the
     * row code.
     */
    private PSetLeafNodeSet getTableSet(String codeNameOfSet, String Folder){
        PSetLeafNodeSet result = new PSetLeafNodeSet();
        ArrayList<PLeafNodeSet> PLeafNodeSets = new ArrayList<>();
        ArrayList<String> codes = new ArrayList<>();
        ArrayList<String[]> content = new ArrayList<>();
        ArrayList<String[]> contentWebPage = new ArrayList<>();
        try (BufferedReader buf = new BufferedReader(new FileReader(Folder +"FSM/TXT/Set-"+codeNameOfSet+"-FSM.txt"))) {
            String line ="";
            int count =1;
            
            while((line = buf.readLine()) !=null){
                
                if(count<=7){
                    content.add(line.split("\t"));  
                }
                if(count>7){
                    contentWebPage.add(line.split("\t"));
                }
                
                count++;
            }
            
            for(int i=0;i<content.size();i++){
                String[] row = content.get(i);
                if(i==0){
                    
                    // Header row 0 creates the columns. Each cell after the label becomes a column
                    // whose path ids are split on commas; for example, "3,7" gives {"3","7"}.
                    for(int j=1;j<row.length;j++){
                        PLeafNodeSets.add(new PLeafNodeSet(row[j].split(","),null,null,null,null,null,null,null,null));
                    }
                }
                if(i==1){
                    for(int j=1;j<row.length;j++){
                        // Header rows 1 to 5 fill in fields of columns that row 0 already created.
                        // Each of these rows therefore needs no more cells than row 0.
                        PLeafNodeSets.get(j-1).setSimSeqId(row[j].split(","));
                    }
                }
                if(i==2){
                    for(int j=1;j<row.length;j++){
                        PLeafNodeSets.get(j-1).setPTypeSetId(row[j].split(","));
                    }
                }
                if(i==3){
                    for(int j=1;j<row.length;j++){
                        PLeafNodeSets.get(j-1).setTypeSetId(row[j].split(","));
                    }
                }
                if(i==4){
                    for(int j=1;j<row.length;j++){
                        PLeafNodeSets.get(j-1).setContentId(row[j].split(","));
                    }
                }
                if(i==5){
                    for(int j=1;j<row.length;j++){
                        // Encoding must be a decimal number between -128 and 127. Any other text
                        // throws NumberFormatException, which the IOException catch does not
                        // handle.
                        PLeafNodeSets.get(j-1).setEncoding(Byte.parseByte(row[j]));
                    }
                }
                if(i==6){
                    // Codes are taken from cell 0 of every data row. If the file has fewer than 7
                    // header lines, this step never runs and the codes list stays empty.
                    codes = new ArrayList(Arrays.asList(contentCopy(contentWebPage, 0)));
                    for(int j=1;j<row.length;j++){
                        
                        // Column type codes map to 1..8 in the order MT, OT, MD, OD, MR, OR, MC,
                        // OC. PrintSchemaTableA maps them back the same way. An unknown code
                        // leaves the type unchanged.
                        if(row[j].equals("MT")){
                            
                            PLeafNodeSets.get(j-1).setLNType((byte)1);
                        }else if(row[j].equals("OT")){
                            
                            PLeafNodeSets.get(j-1).setLNType((byte)2);
                        }else if(row[j].equals("MD")){
                            
                            PLeafNodeSets.get(j-1).setLNType((byte)3);
                        }else if(row[j].equals("OD")){
                            
                            PLeafNodeSets.get(j-1).setLNType((byte)4);
                        }else if(row[j].equals("MR")){
                            
                            PLeafNodeSets.get(j-1).setLNType((byte)5);
                        }else if(row[j].equals("OR")){
                            
                            PLeafNodeSets.get(j-1).setLNType((byte)6);
                        }else if(row[j].equals("MC")){
                            
                            PLeafNodeSets.get(j-1).setLNType((byte)7);
                        }else if(row[j].equals("OC")){
                            
                            PLeafNodeSets.get(j-1).setLNType((byte)8);
                        }
                        // The column's members are cell j of each data row, in row order. A data
                        // row with fewer than j+1 cells throws.
                        String[] lnMembers = contentCopy(contentWebPage,j);
                        PLeafNodeSets.get(j-1).setLNMember(lnMembers);
                    }
                }
            }
        } catch (IOException ex) {
            // Only read errors are logged. The result is still returned with whatever columns and
            // codes were parsed before the failure.
            Logger.getLogger(PrintJsonFormat.class.getName()).log(Level.SEVERE, null, ex);
        }
        result.setPLeafNodeSets(PLeafNodeSets);
        result.setCodes(codes);
        return result;
    }
    
    /**
     * Writes MasterContent.json as an array of one-entry objects. Gson writes the integer key as a
     * JSON string, so entry 5 to "abc" becomes {"5": "abc"}.
     */
    private void PrintMasterContent(String Folder) throws UnsupportedEncodingException, FileNotFoundException {
        ReadMasterContent(Folder);       
        ArrayList<Map> MContent = new ArrayList<>();
               
        int buffersize = 1024;
        PrintStream StdOut = System.out; 
        // The true argument turns on auto-flush on println. The 1024 argument is the byte buffer
        // size.
        PrintStream fileStream = new PrintStream(new BufferedOutputStream(new FileOutputStream(outputFolder + "MasterContent.json", false),buffersize), true, "UTF-8");                                
        System.setOut(fileStream);
        Iterator<Map.Entry<Integer, String>> entries = MasterContent.entrySet().iterator(); 
        while (entries.hasNext()) {
            Map.Entry<Integer, String> entry = entries.next();
            Map Content = new HashMap<>();
            Content.put(entry.getKey(), entry.getValue());
            MContent.add(Content);
        }         
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        String jsonMContent = gson.toJson(MContent);                    
        System.out.println(jsonMContent);
        System.out.close();
        System.setOut(StdOut);
    }
    
    /**
     * Skips the header line. Each later line gives an integer key in cell 0 and text in cell 1.
     * Any cells after the second are ignored.
     */
    private void ReadMasterContent(String Folder) {       
        File masterContentFile= new File(Folder + "Output/TXT/MasterContent.txt");
        String line = "";
        try (BufferedReader buf = new BufferedReader(new InputStreamReader(new FileInputStream(masterContentFile), "UTF8"))){            
            int count = 0;
            while ((line = buf.readLine()) != null) {
                if (count > 0) {
                    String[] content = line.split("\t");
                    // Integer.valueOf throws NumberFormatException on a non-numeric key. That
                    // exception is not an IOException, so the catch below does not handle it.
                    MasterContent.put(Integer.valueOf(content[0]), content[1]);
                }
                count++;
            }           
        } catch (IOException ex) {
            Logger.getLogger(PrintJsonFormat.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Writes MasterPath.json as an array of one-entry objects, one per path, in the sorted order
     * that ReadMasterPath produced.
     */
    private void PrintMasterPath(String Folder) throws UnsupportedEncodingException, FileNotFoundException {
        ReadMasterPath(Folder);       
        ArrayList<Map> MPath = new ArrayList<>();
        int SizeMst = MasterPath.size();
               
        int buffersize = 1024;
        PrintStream StdOut = System.out; 
        PrintStream fileStream = new PrintStream(new BufferedOutputStream(new FileOutputStream(outputFolder + "MasterPath.json", false),buffersize), true, "UTF-8");                                
        System.setOut(fileStream);
        for (int i = 0; i < SizeMst; i++) {
            PMstPathStr aMst = MasterPath.get(i);
            Map Path = new HashMap<>();
            Path.put(aMst.GetIndex(), aMst.GetKey());
            MPath.add(Path);
        }
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        String jsonMPath = gson.toJson(MPath);                    
        System.out.println(jsonMPath);
        System.out.close();
        System.setOut(StdOut);
    }
    
    /**
     * Skips the header line. Cell 0 is the index, and cell 1 is a bracketed list.
     */
    private void ReadMasterPath(String Folder) {       
        File masterPathFile= new File(Folder + "Output/TXT/MasterPath.txt");
        String line = "";
        try (BufferedReader buf = new BufferedReader(new InputStreamReader(new FileInputStream(masterPathFile), "UTF8"))){              
            int count = 0;
            while ((line = buf.readLine()) != null){
                if (count > 0) {
                    String[] path = line.split("\t");
                    // Brackets and all whitespace are removed before splitting on commas. For
                    // example, "[html, body, div]" gives [html, body, div], and "[]" gives a
                    // one-element list holding "".
                    MasterPath.add(new PMstPathStr(path[0], new ArrayList<>(Arrays.asList((path[1].replaceAll("\\[|\\]|\\s+",""))
                            .split(",")))));
                }
                count++;
            } 
        } catch (IOException ex) {
            Logger.getLogger(PrintJsonFormat.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Sorting uses PMstPathStr's natural order.
        Collections.sort(MasterPath);
    }
    
    /**
     * Writes MasterDataType.json as an array of one-entry objects, each mapping a key to its list
     * of types.
     */
    private void PrintMasterDataType(String Folder) throws UnsupportedEncodingException, FileNotFoundException {
        ReadMasterDataType(Folder);       
        ArrayList<Map> MDataType = new ArrayList<>();
               
        int buffersize = 1024;
        PrintStream StdOut = System.out; 
        PrintStream fileStream = new PrintStream(new BufferedOutputStream(new FileOutputStream(outputFolder + "MasterDataType.json", false),buffersize), true, "UTF-8");                                
        System.setOut(fileStream);
        Iterator<Map.Entry<Integer, ArrayList<String>>> entries = MasterDataType.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<Integer, ArrayList<String>> entry = entries.next();
            Map DataType = new HashMap<>();
            DataType.put(entry.getKey(), entry.getValue());
            MDataType.add(DataType);
        }       
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        String jsonMDataType = gson.toJson(MDataType);                    
        System.out.println(jsonMDataType);
        System.out.close();
        System.setOut(StdOut);
    }
    
    /**
     * Each line after the header maps an integer key in cell 0 to a bracketed list in cell 1. The
     * list is parsed the same way as in ReadMasterPath.
     */
    private void ReadMasterDataType(String Folder) {       
        File masterDataTypeFile= new File(Folder + "Output/TXT/MasterDataType.txt");
        String line = "";
        try (BufferedReader buf = new BufferedReader(new InputStreamReader(new FileInputStream(masterDataTypeFile), "UTF8"))) {             
            int count = 0;
            while ((line = buf.readLine()) != null) {
                if (count > 0) {
                    String[] dataType = line.split("\t");
                    MasterDataType.put(Integer.valueOf(dataType[0]), 
                            new ArrayList<>(Arrays.asList((dataType[1].replaceAll("\\[|\\]|\\s+","")).split(","))));
                }
                count++;
            }          
        } catch (IOException ex) {
            Logger.getLogger(PrintJsonFormat.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Writes MasterSimTEC.json, one object per entry with four fields, in the order left by the
     * sort in ReadMasterSimTEC.
     */
    private void PrintMasterSimTEC(String Folder) throws UnsupportedEncodingException, FileNotFoundException {
        ReadMasterSimTEC(Folder);    
        ArrayList<Map> MSimTEC = new ArrayList<>();
        int SizeMst = MasterSimTEC.size();
               
        int buffersize = 1024;
        PrintStream StdOut = System.out; 
        PrintStream fileStream = new PrintStream(new BufferedOutputStream(new FileOutputStream(outputFolder + "MasterSimTEC.json", false),buffersize), true, "UTF-8");                                
        System.setOut(fileStream);
        for (int i = 0; i < SizeMst; i++) {
            PFeatureDEC aMst = MasterSimTEC.get(i);    
            Map SimTEC = new HashMap<>();
            SimTEC.put("SimTECId", aMst.getidxFDEC());
            SimTEC.put("Path", aMst.getPath());
            SimTEC.put("IDSeq", aMst.getIDSet());
            SimTEC.put("ClassSeq", aMst.getClassSet());
            MSimTEC.add(SimTEC);
        }
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        String jsonMSimTEC = gson.toJson(MSimTEC);                    
        System.out.println(jsonMSimTEC);
        System.out.close();
        System.setOut(StdOut);        
    }
    
    /**
     * Each line after the header needs four cells: an id, followed by three bracketed lists parsed
     * as in ReadMasterPath. The list is then sorted by PFeatureDEC's natural order.
     */
    private void ReadMasterSimTEC(String Folder) {       
        File masterSimTECFile= new File(Folder + "Output/TXT/MasterSimTEC.txt");
        String line = "";
        try (BufferedReader buf = new BufferedReader(new InputStreamReader(new FileInputStream(masterSimTECFile), "UTF8"))){            
            int count = 0;
            while ((line = buf.readLine()) != null){
                if (count > 0) {
                    String[] simTEC = line.split("\t");
                    MasterSimTEC.add(new PFeatureDEC(simTEC[0], 
                                   new ArrayList<>(Arrays.asList((simTEC[1].replaceAll("\\[|\\]|\\s+","")).split(","))), 
                                   new ArrayList<>(Arrays.asList((simTEC[2].replaceAll("\\[|\\]|\\s+","")).split(","))), 
                                   new ArrayList<>(Arrays.asList((simTEC[3].replaceAll("\\[|\\]|\\s+","")).split(",")))));
                }
                count++;
            }   
        } catch (IOException ex) {
            Logger.getLogger(PrintJsonFormat.class.getName()).log(Level.SEVERE, null, ex);
        }
        Collections.sort(MasterSimTEC);
    }
    
    /**
     * Writes Webpage.json, mapping each regular file's position in the listing to its name. If the
     * stream cannot be opened, the method logs the error and returns before changing System.out.
     */
    private void PrintDocument(File[] files) {       
        ArrayList<Map> MDoc = new ArrayList<>();           
        PrintStream StdOut = System.out;
        
        try {
            PrintStream fileStream = new PrintStream(new BufferedOutputStream(new FileOutputStream(outputFolder + "Webpage.json", false)),true, "UTF-8");
            System.setOut(fileStream);
        } catch (Exception e) {
             Logger.getLogger(PrintJsonFormat.class.getName()).log(Level.SEVERE, null, e);
             return;
        }

        for (int i = 0; i < files.length; i++) {
            try {
               if (files[i].isFile()) {
                   Map Doc = new HashMap<>();
                   // The key is the position in the full listing, directories included, so keys
                   // can skip numbers. These keys start at 0, while page file numbers start at 1.
                   Doc.put(i, files[i].getName());
                   MDoc.add(Doc);
               }
            } catch (Exception e) {   
            }
        }
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        String jsonMDoc = gson.toJson(MDoc);                    
        System.out.println(jsonMDoc);
        System.out.close();
        System.setOut(StdOut);       
    }
    
    /**
     * Does nothing more when the Test folder is missing or empty. In that case TableL stays empty,
     * no page files are written, and TableAFSM.json becomes an empty array.
     */
    private void ReadTestFile(String Folder) {
        File inputFile = new File(Folder + "Test");
        File[] files = inputFile.listFiles();         
        
        if (!inputFile.exists()) { 
            System.out.println("Folder not found!");
        } else if (files.length > 0) {
            PrintDocument(files);  
            ReadTableL(files);
        }       
    }   
    
    /**
     * Writes page-NNNN.json for each parsed document, numbered from its position in TableL plus
     * one. For example, index 0 gives page-0001.json.
     */
    private void PrintTableL() throws UnsupportedEncodingException, FileNotFoundException {        
        int buffersize = 1024;
        int DSize = TableL.size();        
        PrintStream StdOut = System.out; 
        
        for (int iDoc = 0; iDoc < DSize; iDoc++) {              
            PrintStream fileStream = new PrintStream(new BufferedOutputStream(new FileOutputStream(outputFolder + "page-" + String.format("%04d", iDoc+1) + ".json", false),buffersize),true, "UTF-8");
            // Each pass closes its own stream at the end and then replaces System.out. Standard
            // output is restored only once, after the loop.
            System.setOut(fileStream);
            
            ArrayList<PElement> aDoc = TableL.get(iDoc); 
            int NumLN = aDoc.size();
            ArrayList<Map> MElmTbl = new ArrayList<>();

            for (int iLN = 0; iLN < NumLN; iLN++) {
                PElement aLN = aDoc.get(iLN);
                Map ElmTbl = new HashMap<>();
                
                // Each leaf node becomes one object with eleven fields. Its key order is not fixed
                // because the map is a HashMap.
                ElmTbl.put("Leaf Index", aLN.getLeafIndex());
                ElmTbl.put("Content", aLN.getContent());
                ElmTbl.put("Path", aLN.getPath());
                ElmTbl.put("IDSeq", aLN.getID());
                ElmTbl.put("ClassSeq", aLN.getClasses());
                ElmTbl.put("TypeSet", aLN.getDataType());
                ElmTbl.put("TypeL2SetId", aLN.getPTypeSetId());
                ElmTbl.put("TypeL1SetId", aLN.getTypeSetId());               
                ElmTbl.put("CECId", aLN.getCECId());
                ElmTbl.put("PathId", aLN.getPathId());
                ElmTbl.put("SimTECId", aLN.getSimSeqId());
                
                MElmTbl.add(ElmTbl);
            }        
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            String jsonTableL = gson.toJson(MElmTbl);
            System.out.println(jsonTableL);
            System.out.close();
        }
        System.setOut(StdOut);  
    }
       
    /**
     * Skips each file's header line and reads rows until the end of the file or the first empty
     * line. Any later rows are ignored.
     */
    private void ReadTableL(File[] files) {

        for (int iDoc = 0; iDoc < files.length; iDoc++) {
            try {
                if (files[iDoc].isFile()) {
                    ArrayList<PElement> aTestDoc = new ArrayList<>();
                    try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(files[iDoc]), "UTF8"))) {
                        String CurrentLine = br.readLine();
                        CurrentLine = br.readLine();
                        while (CurrentLine != null && !CurrentLine.isEmpty()) {  
                            String CurLineArr[] = CurrentLine.split("\t");
                            // A row needs at least 11 tab-separated cells. Cells 2 to 5 are parsed
                            // as bracketed lists. Cell 8 is passed both whole and with everything
                            // up to its first "-" removed; for example, "4-12" gives "12", and a
                            // value with no "-" is passed whole.
                            aTestDoc.add(new PElement(CurLineArr[0],
                                    new ArrayList(Arrays.asList((CurLineArr[2].replaceAll("\\[|\\]|\\s+","")).split(","))),                                
                                    new ArrayList(Arrays.asList((CurLineArr[3].replaceAll("\\[|\\]|\\s+","")).split(","))),
                                    new ArrayList(Arrays.asList((CurLineArr[4].replaceAll("\\[|\\]|\\s+","")).split(","))),
                                    new ArrayList(Arrays.asList((CurLineArr[5].replaceAll("\\[|\\]|\\s+","")).split(","))),
                                    CurLineArr[9], CurLineArr[10], CurLineArr[6], CurLineArr[7], 
                                    CurLineArr[8].substring(CurLineArr[8].indexOf("-") + 1),
                                    CurLineArr[1], CurLineArr[8]));

                            CurrentLine = br.readLine(); 
                        }
                    }
                    // A file is added only after all its rows have parsed. One bad row throws to
                    // the catch below, which drops the whole file and shifts the page numbers of
                    // later files.
                    TableL.add(aTestDoc);
                }
            } catch (Exception e) { 
                Logger.getLogger(PrintJsonFormat.class.getName()).log(Level.SEVERE, null, e);
            }
        }
    }
    
    /**
     * A read failure in readTableFSM is logged, and the schema is still written from whatever
     * columns were loaded. With no columns loaded, the file holds an empty array.
     */
    private void PrintSchemaTableA(String Folder) throws FileNotFoundException, UnsupportedEncodingException {
        try {
            readTableFSM(Folder);
        } catch (IOException e) {
            Logger.getLogger(PrintJsonFormat.class.getName()).log(Level.SEVERE, null, e);
        }
        
        ArrayList<Map> MSchemaTableA = new ArrayList<>();
        PrintStream StdOut = System.out; 
        PrintStream fileStream = new PrintStream(new BufferedOutputStream(new FileOutputStream(outputFolder + "SchemaTableFSM.json", false)), true, "UTF-8");                                
        System.setOut(fileStream);
        for (int iCol = 0; iCol < TableFSM.size(); iCol++) {
            PLeafNodeSet CurCol = TableFSM.get(iCol);
            Map SchemaTableA = new HashMap<>();
            SchemaTableA.put("PathId", CurCol.getPathId());
            SchemaTableA.put("SimSeqId", CurCol.getSimSeqId());
            SchemaTableA.put("PTypeSetId", CurCol.getPTypeSetId());
            SchemaTableA.put("TypeSetId", CurCol.getTypeSetId());
            SchemaTableA.put("ContentId", CurCol.getContentId());
            SchemaTableA.put("Encoding", CurCol.getEncoding());

            String Note = "";
            // The reverse of the type mapping used when reading. A type outside 1..8 is written as
            // an empty ColType.
            switch (CurCol.getLNType()) {
                case 1:
                    Note = "MT";
                    break;
                case 2:
                    Note = "OT";
                    break;
                case 3:
                    Note = "MD";
                    break;
                case 4:
                    Note = "OD";
                    break;
                case 5:
                    Note = "MR";
                    break;
                case 6:
                    Note = "OR";
                    break;
                case 7:
                    Note = "MC";
                    break;
                case 8:
                    Note = "OC";
                    break;
            }
            SchemaTableA.put("ColType", Note);     
            MSchemaTableA.add(SchemaTableA);
        }           
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        String jsonMSchemaTableA = gson.toJson(MSchemaTableA);                    
        System.out.println(jsonMSchemaTableA);
        System.out.close();
        System.setOut(StdOut);          
    }
    
    /**
     * Parses TableAFSM.txt the same way getTableSet parses a set file, but it keeps no row codes.
     * Data rows stop at the end-marker line, and anything after the marker is ignored.
     */
    private void readTableFSM(String Folder) throws IOException {      
        ArrayList<String[]> contentWebPage = new ArrayList<String[]>();
        ArrayList<String[]> content = new ArrayList<String[]>();
        BufferedReader buf = new BufferedReader(new FileReader(Folder + "FSM/TXT/TableAFSM.txt"));
        String line = "";
        int count = 0;
        while((line = buf.readLine())!=null) {
            if(count>=0&&count<=6) {
                content.add(line.split("\t"));
            }
            if(count>6) {// read data
                if(line.contains("-oO End of Aligned Table Oo-")) {
                   break;
                }
                contentWebPage.add(line.split("\t"));                
            }
            count++;
        }
        buf.close();
        for(int i=0;i<content.size();i++) {
            String[] row = content.get(i);
            if(i==0) {
                for(int j=1;j<row.length;j++) {
                    // Columns are added to TableFSM without clearing it first, so a second call
                    // would append a duplicate set of columns.
                    TableFSM.add(new PLeafNodeSet(row[j].split(","), null,null,null,null,null,null,null,null));
                }
            }
            if(i==1) {
                for(int j=1;j<row.length;j++) {
                    TableFSM.get(j-1).setSimSeqId(row[j].split(","));
                }
            }
            if(i==2){
                for(int j=1;j<row.length;j++) {
                    TableFSM.get(j-1).setPTypeSetId(row[j].split(","));
                }                    
            }
            if(i==3) {
                for(int j=1;j<row.length;j++){
                    TableFSM.get(j-1).setTypeSetId(row[j].split(","));
                }                                        
            }
            if(i==4) {
                for(int j=1;j<row.length;j++) {
                    TableFSM.get(j-1).setContentId(row[j].split(","));
                }
            }
            if(i==5) {
                for(int j=1;j<row.length;j++) {
                    TableFSM.get(j-1).setEncoding(Byte.parseByte(row[j]));
                }
            }
            if(i==6) {
                for(int j=1;j<row.length;j++) {
                    if(row[j].equals("MT")) {                                    
                        TableFSM.get(j-1).setLNType((byte)1);
                    }else if(row[j].equals("OT")) {                                   
                        TableFSM.get(j-1).setLNType((byte)2);
                    } else if(row[j].equals("MD")) {                                    
                        TableFSM.get(j-1).setLNType((byte)3);
                    } else if(row[j].equals("OD")) {                                 
                        TableFSM.get(j-1).setLNType((byte)4);
                    } else if(row[j].equals("MR")) {                                   
                        TableFSM.get(j-1).setLNType((byte)5);
                    } else if(row[j].equals("OR")) {                                   
                        TableFSM.get(j-1).setLNType((byte)6);
                    } else if(row[j].equals("MC")) {                                 
                        TableFSM.get(j-1).setLNType((byte)7);
                    } else if(row[j].equals("OC")) {                                 
                        TableFSM.get(j-1).setLNType((byte)8);
                    }
                    // Cell 0 of each data row is skipped, so column j-1 gets cell j of every row.
                    String[] lnMembers = contentCopy(contentWebPage,j);                       
                    TableFSM.get(j-1).setLNMember(lnMembers);
                }

            }
                
        }              
    }

    /**
     * Returns cell index from each row, in row order; for example, rows {a,b} and {c,d} with index
     * 1 give {b,d}. An empty list gives an empty array, and a row too short for the index throws.
     */
    private String[] contentCopy(ArrayList<String[]> contentWebPage,int index) {
        String[] result = new String[contentWebPage.size()];
        int count =0;
        for(String[] row:contentWebPage){
            result[count] = row[index];  
            count++;
        }
        return result;
    }
    
    /**
     * Writes TableAFSM.json as one array per page, with one cell per TableFSM column. Unlike
     * PrintSet, a single space is not blanked here; only a null member becomes an empty string.
     */
    private void PrintTableA() throws FileNotFoundException, UnsupportedEncodingException {
        int DSize = TableL.size();
        PrintStream StdOut = System.out; 
        PrintStream fileStream = new PrintStream(new BufferedOutputStream(new FileOutputStream(outputFolder + "TableAFSM.json", false)), true, "UTF-8");                                
        System.setOut(fileStream);
        
        ArrayList<ArrayList<String>> Atable = new ArrayList<>();   
        for (int Page = 0; Page < DSize; Page++) {           
            ArrayList<String> ElmtableA = new ArrayList<>();
            for (int iCol = 0; iCol < TableFSM.size(); iCol++) {                
                PLeafNodeSet CurCol = TableFSM.get(iCol);                
                String[] LNMember = CurCol.getLNMember();              
                String Value = "";         
                // Rows are indexed by page position in TableL, so each column needs at least
                // TableL.size() members. If TableAFSM.txt has fewer data rows than there are
                // pages, this lookup throws.
                if(LNMember[Page] != null){               
                    Value = LNMember[Page];   
                }                 
                ElmtableA.add(Value);
            }  
            Atable.add(ElmtableA); 
        }  
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        String jsonAtable = gson.toJson(Atable);  
        System.out.println(jsonAtable);
        System.out.close();
        System.setOut(StdOut);  
    }
}
