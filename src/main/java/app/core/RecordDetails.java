package app.core;

/** The details part of a ParsedRecord. */
public final class RecordDetails {
}
