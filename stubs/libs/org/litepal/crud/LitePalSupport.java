// Stand-in for LitePal's LitePalSupport (org.litepal.crud): base of the model classes LitePal keeps a table for.
package org.litepal.crud;

public class LitePalSupport {
}
