// Stand-in for IndexableRecyclerView (me.yokeyword.indexablerv): an item that names the text it is indexed by.
package me.yokeyword.indexablerv;

public interface IndexableEntity {

    String getFieldIndexBy();
}
