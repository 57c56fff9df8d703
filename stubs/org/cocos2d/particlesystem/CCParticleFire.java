// Stand-in for the cocos2d-android engine (not served by any registry): a preset emitter.
package org.cocos2d.particlesystem;

public class CCParticleFire extends CCParticleSystem {
    public static CCParticleFire node() {
        return new CCParticleFire();
    }
}
