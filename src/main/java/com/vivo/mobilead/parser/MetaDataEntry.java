package com.vivo.mobilead.parser;

/** The base of the SDK's response parsers. */
public abstract class MetaDataEntry {
}
