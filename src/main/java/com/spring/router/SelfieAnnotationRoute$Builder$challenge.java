/*
 * Maps route paths for the challenge module to activity class names. build returns null for any
 * path not listed. "login" is the one key without the "challenge/" prefix.
 */
package com.spring.router;

import com.spring.makeup.route.IProvider;

import java.util.HashMap;

public class SelfieAnnotationRoute$Builder$challenge  implements IProvider {

        private HashMap mMap = new HashMap();

        public SelfieAnnotationRoute$Builder$challenge() {
            mMap.put("challenge/user/profile", "com.ufotosoft.challenge.userprofile.CurrentUserProfileActivity");
            mMap.put("challenge/profile/edit", "com.ufotosoft.challenge.userprofile.ProfileEditActivity");
            mMap.put("challenge/vote/homepage", "com.ufotosoft.challenge.vote.MatchActivity");
            mMap.put("login", "com.ufotosoft.challenge.login.LoginActivity");
        }

        @Override
        public String build(String path) {
            // After construction the map holds four entries, so the lookup always runs.
            if (mMap != null && !mMap.isEmpty()) {
                return (String) mMap.get(path);
            }
            return null;
        }
    }
