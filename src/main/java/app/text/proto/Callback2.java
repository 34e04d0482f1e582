/*
 * Empty abstract type; LanguageHintBuilder's constructor takes one and ignores it.
 */
package app.text.proto;

public abstract class Callback2 {}
