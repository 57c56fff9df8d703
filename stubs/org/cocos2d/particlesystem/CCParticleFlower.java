// Stand-in for the cocos2d-android engine (not served by any registry): a preset emitter.
package org.cocos2d.particlesystem;

public class CCParticleFlower extends CCParticleSystem {
    public static CCParticleFlower node() {
        return new CCParticleFlower();
    }
}
