import Service.PrintJsonFormat;

/*
 * Example - writes the JSON files for the folder given as the first argument, which must end
 *           with a path separator.
 */
public class Example {
    public static void main(String[] args) throws Exception {
        new PrintJsonFormat().Run(args[0]);
    }
}
