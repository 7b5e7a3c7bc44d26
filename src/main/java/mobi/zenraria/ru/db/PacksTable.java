/*
 * Builds the cursor-loader query for the packs under one parent alias, in _id order.
 */
package mobi.zenraria.ru.db;

import mobi.zenraria.ru.util.ApiError;
import mobi.zenraria.ru.util.QueryParams;

/** The gift packs: each under its parent alias. */
public final class PacksTable {

    private PacksTable() {
    }

    public static QueryParams queryPacks(String parentAlias) throws ApiError {
        if (parentAlias == null) {
            // A null alias fails here with an ApiError coded NO_ALIAS, before any query is built.
            throw new ApiError(0, 0, "NO_ALIAS", "packs without a parent alias");
        }
        return new QueryParams(AppProvider.uri(DatabaseHelper.TABLE_PACKS),
                new String[]{"_id", "alias", "name"}, "parent_alias = ?", new String[]{parentAlias}, "_id");
    }
}
