/* Stand-in for the animation runtime's com.motionstudio.AnimationHost, which no registry serves:
 * whatever hands a loaded animation's frames and sequences to a new Animation. */
package com.motionstudio;

public interface AnimationHost
{
	Animation getAnimation();
}
