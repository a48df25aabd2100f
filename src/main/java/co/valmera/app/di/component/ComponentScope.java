package co.valmera.app.di.component;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/** The scope of the components that hang under AppComponent: one screen or one service. */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface ComponentScope {
}
