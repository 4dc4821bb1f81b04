/*
 * Maps the current user's level to a small index. Level 0 gives -1; 100, 110 and 120 give 0, 1 and
 * 2; any other level throws IllegalArgumentException. For example, 110 returns 1.
 */
package com.garderex.peach.common.utils;

import com.garderex.peach.model.User;

public class VIPUtils {

    public static int getLevelTypeFromUserLevel() {
        int currentLevel = User.current().getLevel();
        int type;
        if (currentLevel == 0) {
            // not a member
            type = -1;
        } else {
            switch (currentLevel) {
                case 100:
                    type = 0;
                    break;
                case 110:
                    type = 1;
                    break;

                case 120:
                    type = 2;
                    break;
                default:
                    throw new IllegalArgumentException("should not have another level");
            }
        }
        return type;
    }
}
