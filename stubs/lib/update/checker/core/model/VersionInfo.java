/* Stand-in for the update checker's version info: the stand-in's check reports only through onVersionResult, so it carries nothing. */
package lib.update.checker.core.model;

public class VersionInfo {
}
