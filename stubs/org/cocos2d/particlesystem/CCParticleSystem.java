// Stand-in for the cocos2d-android engine (not served by any registry): a particle emitter that
// keeps its settings and draws nothing.
package org.cocos2d.particlesystem;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCTexture2D;

public class CCParticleSystem extends CCNode {
    private CCTexture2D texture;
    private float startSize, endSize;
    private boolean active = true;

    public void setTexture(CCTexture2D texture) {
        this.texture = texture;
    }

    public void setStartSize(float size) {
        startSize = size;
    }

    public void setEndSize(float size) {
        endSize = size;
    }

    public void stopSystem() {
        active = false;
    }
}
