// Stand-in for the cocos2d-android engine (not served by any registry): a preset emitter.
package org.cocos2d.particlesystem;

public class CCParticleSmoke extends CCParticleSystem {
    public static CCParticleSmoke node() {
        return new CCParticleSmoke();
    }
}
