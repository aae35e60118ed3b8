package app.sync2

/** A [ChannelFlowUseCase] for paged lists; the view model caches its flow in its own scope (cachedIn). */
abstract class ScopedFlowUseCase<P, R> : ChannelFlowUseCase<P, R>()
