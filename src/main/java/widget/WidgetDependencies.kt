/*
 * Exposes the timer and auth repositories from the Hilt singleton component so the widget can
 * fetch them through EntryPoints.
 */
package widget

import app.auth2.AuthRepository
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import app.data.repository.TimerRepositoryImpl

@EntryPoint
@InstallIn(SingletonComponent::class)
interface WidgetDependencies {
    fun getRepository(): TimerRepositoryImpl
    fun getProfileSource(): AuthRepository
}
