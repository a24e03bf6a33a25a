package com.yl.lib.privacy_replace;

import java.io.FileNotFoundException;
import java.io.FileReader;

/**
 * Stand-in for the privacy monitor's FileReader replacement (see PrivacySentry): a plain
 * FileReader.
 */
public class PrivacyFileReader extends FileReader {
    public PrivacyFileReader(String fileName) throws FileNotFoundException {
        super(fileName);
    }
}
