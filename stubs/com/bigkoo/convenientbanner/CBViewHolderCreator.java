// Stand-in for ConvenientBanner's holder creator (com.bigkoo.convenientbanner): makes one page
// holder each time a page is shown.
package com.bigkoo.convenientbanner;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
