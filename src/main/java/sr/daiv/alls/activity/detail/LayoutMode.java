/*
 * Two ways to arrange items: a single linear list or a grid.
 */
package sr.daiv.alls.activity.detail;

enum LayoutMode {
    LINEAR, GRID
}
