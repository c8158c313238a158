// Stand-in for the header/footer counts of the EasyRecyclerView library's adapter (com.jude:easyrecyclerview),
// which the in-repo decorations (ColorDividerDecoration, SpacingDecoration) read to skip header and footer rows.
package com.jude.easyrecyclerview.adapter;

public interface HeaderFooterAdapter {
    int getHeaderCount();

    int getFooterCount();

    int getDataCount();
}
