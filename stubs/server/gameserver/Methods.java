/* Stand-in game server: the methods of the app's startup. Each area of the app registers its own. */
package gameserver;

final class Methods {

    private Methods() {
    }

    static void registerAll() {
        CommandMethods.register();
        GameServer.register("update", (user, params) -> GameServer.data().getJSONObject("update"));
        GameServer.register("startup", (user, params) -> {
            user.put("version", params.optString("version"));
            return null;
        });
        AccountMethods.register();
        DanceMethods.register();
        GameMethods.register();
    }
}
