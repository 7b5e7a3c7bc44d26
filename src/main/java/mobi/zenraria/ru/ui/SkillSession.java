package mobi.zenraria.ru.ui;

/** The home fragment open now and since when (0: none), for the time spent in it. */
class SkillSession {

    long startTime;
    String name;

    SkillSession(HomeActivity activity) {
    }
}
