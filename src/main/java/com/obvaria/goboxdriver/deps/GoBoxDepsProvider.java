/*
 * Lets a holder hand out the shared GoBoxDeps component to injecting code.
 */
package com.obvaria.goboxdriver.deps;

public interface GoBoxDepsProvider {
  GoBoxDeps providesGoBoxDeps();
}
