/*
 * Stand-in for the DragDropListView library (cc.solart.dragdrop), which no registry here serves:
 * an entry that a tile of the grid shows and that can be dragged.
 */
package cc.solart.dragdrop;

public interface IDragEntity {
}
