/*
 * Holds lookup tables that turn MeActivity enum constants into fixed case numbers, indexed by
 * ordinal, so a switch on them does not depend on enum order. MY_AURAS_MODE maps PUBLIC_NO_LOGIN,
 * PUBLIC, PRIVATE and NONE to 1 through 4. PROFILE_MODE maps SETTINGS, MY_AURAS and FOLLOWING to 1
 * through 3.
 */
package com.rentatix.rentatix2.organizer;

final class ModeSwitchMaps {

    static final int[] $SwitchMap$com$rentatix$rentatix2$organizer$MeActivity$MY_AURAS_MODE = new int[MeActivity.MY_AURAS_MODE.values().length];
    static final int[] $SwitchMap$com$rentatix$rentatix2$organizer$MeActivity$PROFILE_MODE;

    static {
        // Each entry has its own try, so a constant missing at run time throws NoSuchFieldError
        // for that entry only; its slot stays 0 and the other entries are still filled.
        try {
            $SwitchMap$com$rentatix$rentatix2$organizer$MeActivity$MY_AURAS_MODE[MeActivity.MY_AURAS_MODE.PUBLIC_NO_LOGIN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$rentatix$rentatix2$organizer$MeActivity$MY_AURAS_MODE[MeActivity.MY_AURAS_MODE.PUBLIC.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$rentatix$rentatix2$organizer$MeActivity$MY_AURAS_MODE[MeActivity.MY_AURAS_MODE.PRIVATE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$rentatix$rentatix2$organizer$MeActivity$MY_AURAS_MODE[MeActivity.MY_AURAS_MODE.NONE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$rentatix$rentatix2$organizer$MeActivity$PROFILE_MODE = new int[MeActivity.PROFILE_MODE.values().length];
        try {
            $SwitchMap$com$rentatix$rentatix2$organizer$MeActivity$PROFILE_MODE[MeActivity.PROFILE_MODE.SETTINGS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$rentatix$rentatix2$organizer$MeActivity$PROFILE_MODE[MeActivity.PROFILE_MODE.MY_AURAS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$rentatix$rentatix2$organizer$MeActivity$PROFILE_MODE[MeActivity.PROFILE_MODE.FOLLOWING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
