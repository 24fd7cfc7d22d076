/*
 * Builds the catalog from six fixed consumable ids. One list is passed to configure as the first
 * argument, and a second, separately built list with the same ids is passed as the third.
 */
package com.talritia;

import java.util.ArrayList;

import billing.ProductCatalogBase;

public class ProductCatalog extends ProductCatalogBase {
    public ProductCatalog() {
        super( );
        ArrayList<String> consumeIds = ensureList( null );
        consumeIds = addConsumeIds( consumeIds );
        configure(consumeIds, null, addConsumeIds( null ), "");
    };

    public ArrayList addConsumeIds( ArrayList list )
    {
        // A null list is replaced by a fresh one; a given list is appended to, so passing the same
        // list twice duplicates all six ids.
        if ( null == list ) list = new ArrayList( );
        list.add("tom.and.jerry.revive");
        list.add("tom.and.jerry.revive2");
        list.add( "com.talritia.tj.c01" );
        list.add( "com.talritia.tj.c02" );
        list.add( "com.talritia.tj.c03" );
        list.add( "com.talritia.tj.c04" );
        return list;
    };

    public ArrayList ensureList( ArrayList list ) {
        return null == list ? new ArrayList() : list;
    };
}
