/*
 * Copies one template file at a time into the generated project. Each file's path is rewritten by
 * an optional FileNameUpdater, and each non-empty line is rewritten by an optional
 * FileContentUpdater. Input comes from the SourceReader at jarPath/filePath, and the whole file is
 * built in memory. The result is then written under outPath/projectName, after any parent
 * directories have been created.
 */
package com.ibm.cdb.osgi.utils.generator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Properties;

public class FileContentGenerator extends AbstractUpdater {
    private static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5724-N55\n(C)Copyright Example Corporation 2006, 2007, 2012.\nAll Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication \nor disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

    // this needs to be '/' on all platforms, because it is internal to the jar, even under windows
    private static final char TEMPLATE_PATH_SEPARATOR = '/';

    private String outRootPath = null;
    private String sourceRootPath = null;
    private SourceReader sourceReader = null;

    public FileContentGenerator(SourceReader reader, Properties props, String outPath, String jarPath) {
        super(props);
        this.sourceReader = reader;
        // For outPath "out" and projectName "MySensor" on Unix this gives "out/MySensor/", so
        // relative template paths can be appended directly.
        outRootPath = outPath + File.separatorChar + projectName + File.separatorChar;
        sourceRootPath = jarPath + TEMPLATE_PATH_SEPARATOR;
    }

    /**
     * filePath is relative to the template root and uses '/'; after renaming, the same relative
     * path is placed below outRootPath.
     */
    public void generate(String filePath, FileNameUpdater fnUpdater, FileContentUpdater fcUpdater) throws IOException {
        String outFilePath = null;
        if (fnUpdater != null) {
            outFilePath = fnUpdater.updateFileName(filePath);
        } else {
            outFilePath = filePath;
        }
        createDirs(outFilePath);

        String sourceFilePath = sourceRootPath + filePath;
        InputStream iStream = sourceReader.readFile(sourceFilePath);
        BufferedReader br = new BufferedReader(new InputStreamReader(iStream));

        StringBuilder content = new StringBuilder();
        while (true) {
            String line = br.readLine();
            if (line == null) {
                break;
            } else if (line.length() == 0) {
                content.append('\n');
            } else {
                String updatedLine;
                if (fcUpdater != null) {
                    updatedLine = fcUpdater.updateContent(line);
                } else {
                    updatedLine = line;
                }
                // an empty line here means the updater removed it (i.e. it should not be in the file
                // we are generating), so avoid adding a newline.
                if (updatedLine.length() > 0) {
                    // readLine strips the line terminator, so every kept line ends with '\n'
                    // whatever line endings the template used.
                    content.append(updatedLine).append('\n');
                }
            }
        }
        br.close();
        iStream.close();

        String fileName = outRootPath + outFilePath;
        File outFile = new File(fileName);

        System.out.println("Generating: " + fileName);

        FileOutputStream fos = new FileOutputStream(outFile);
        PrintWriter writer = new PrintWriter(fos);
        writer.print(content.toString());
        writer.close();
        fos.close();
    }

    private void createDirs(String filePath) {
        // For "src/a/B.java" the last '/' is at index 5, which gives "src/a" under outRootPath. An
        // index of 0 or -1 means there is no parent directory to make.
        int lastSeparator = filePath.lastIndexOf('/');
        if (lastSeparator <= 0) {
            return; // there are no directories
        }
        String subDirs = filePath.substring(0, lastSeparator);
        String dirPath = outRootPath + subDirs;
        File dir = new File(dirPath);

        // mkdirs creates every missing level and leaves existing directories as they are; its
        // boolean result is not checked.
        dir.mkdirs();
    }

}
